/*
 * Implements JMSService over an ActiveMQ connection factory built from the broker URL. The start
 * method opens one connection and one session, and every producer, consumer and text message comes
 * from that session. The stop method closes both, and producers and consumers address queues by
 * name.
 */
package org.fusesource.mq;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * JMSService on ActiveMQ: one default connection and session, with producers and consumers on
 * queues named by the caller.
 */
public class ActiveMQService implements JMSService {

    private final ConnectionFactory connectionFactory;
    /**
     * Both stay null until start, so createProducer, createConsumer and createTextMessage throw
     * NullPointerException if called first.
     */
    private Connection defaultConnection;
    private Session defaultSession;

    public ActiveMQService(String brokerURL) {
        connectionFactory = new ActiveMQConnectionFactory(brokerURL);
    }

    public ConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    public Connection getDefaultConnection() {
        return defaultConnection;
    }

    public Session getDefaultSession() {
        return defaultSession;
    }

    public MessageProducer createProducer(String destinationName) throws JMSException {
        return defaultSession.createProducer(defaultSession.createQueue(destinationName));
    }

    public MessageConsumer createConsumer(String destinationName) throws JMSException {
        return defaultSession.createConsumer(defaultSession.createQueue(destinationName));
    }

    public TextMessage createTextMessage(String packet) throws JMSException {
        return defaultSession.createTextMessage(packet);
    }

    public void start() throws JMSException {
        defaultConnection = connectionFactory.createConnection();
        defaultConnection.start();
        // The session is not transacted and acknowledges each message automatically when it is
        // received.
        defaultSession = defaultConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    }

    /**
     * The null checks let stop run after a failed or missing start; a JMSException while closing
     * is logged as a warning, not thrown.
     */
    public void stop() {
        try {
            if (defaultSession != null) {
                defaultSession.close();
            }
            if (defaultConnection != null) {
                defaultConnection.close();
            }
        } catch (JMSException e) {
            Logger.getLogger(ActiveMQService.class.getName()).log(Level.WARNING, "Can not stop the JMS service", e);
        }
    }

}
