/*
 * Sends every argument after the queue name to that queue through an ActiveMQService, then
 * receives as many messages back and prints each. The service must be started before its producer
 * and consumer exist, and the finally block stops it on every path, including an early return or a
 * failed send.
 */
package org.fusesource.examples;

import java.util.Arrays;

import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.TextMessage;

import org.fusesource.mq.ActiveMQService;
import org.fusesource.mq.JMSService;

/**
 * Sends messages to a queue through JMSService and receives them back.
 * Arguments: queue message...; the system property brokerURL names the broker, an embedded one by
 * default.
 */
public class MqExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("No messages given. Usage: MqExample queue message...");
            return;
        }
        String queue = args[0];
        JMSService service = new ActiveMQService(System.getProperty("brokerURL", "vm://localhost?broker.persistent=false"));
        service.start();
        try {
            MessageProducer producer = service.createProducer(queue);
            MessageConsumer consumer = service.createConsumer(queue);
            for (String text : Arrays.copyOfRange(args, 1, args.length)) {
                producer.send(service.createTextMessage(text));
                System.out.println("Sent to " + queue + ": " + text);
            }
            // Counting from 1 gives one receive per sent text, so "q a b" waits for two messages;
            // each wait lasts at most 5000 ms, and a null ends the run early.
            for (int i = 1; i < args.length; i++) {
                TextMessage message = (TextMessage) consumer.receive(5000);
                if (message == null) {
                    System.out.println("No message received from " + queue);
                    return;
                }
                System.out.println("Received from " + queue + ": " + message.getText());
            }
        } finally {
            service.stop();
        }
    }

}
