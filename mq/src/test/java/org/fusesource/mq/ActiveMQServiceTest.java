/*
 * Checks ActiveMQService against an embedded broker and against a port where nothing listens.
 */
package org.fusesource.mq;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.TextMessage;

import org.junit.Test;

public class ActiveMQServiceTest {

    @Test
    public void sendsAndReceivesTextMessagesInOrder() throws Exception {
        // The vm transport starts a broker inside this JVM, without persistence or JMX.
        JMSService service = new ActiveMQService("vm://test?broker.persistent=false&broker.useJmx=false");
        service.start();
        try {
            MessageProducer producer = service.createProducer("orders");
            for (String text : new String[] {"one", "two", "three"}) {
                producer.send(service.createTextMessage(text));
            }
            // The consumer is made only after all sends; the queue keeps the three messages until
            // the consumer reads them in order.
            MessageConsumer consumer = service.createConsumer("orders");
            for (String text : new String[] {"one", "two", "three"}) {
                assertEquals(text, ((TextMessage) consumer.receive(5000)).getText());
            }
        } finally {
            service.stop();
        }
    }

    @Test(expected = JMSException.class)
    public void startFailsWhereNoBrokerListens() throws Exception {
        int port;
        // The free port is released before use, so no broker listens there and the connection made
        // by start fails with JMSException.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new ActiveMQService("tcp://localhost:" + port).start();
    }

}
