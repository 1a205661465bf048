/*
 * Declares a small facade over JMS that exposes a connection factory, a default connection and
 * session, and helpers that build producers, consumers and text messages from a destination name,
 * with start and stop.
 */
package org.fusesource.mq;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

/**
 * This simple abstracts the JMS API to provide easy message access
 */
public interface JMSService {

    ConnectionFactory getConnectionFactory();

    Connection getDefaultConnection();

    Session getDefaultSession();

    MessageProducer createProducer(String destinationName) throws JMSException;

    MessageConsumer createConsumer(String destinationName) throws JMSException;

    TextMessage createTextMessage(String packet) throws JMSException;

    /**
     * Unlike stop, start may fail with a JMSException.
     */
    void start() throws JMSException;

    void stop();

}
