/*
 * Walks one topic through a WS-Notification broker at the given base address: it creates a pull
 * point, subscribes it to the topic, sends every message, reads the topic's current message and
 * the broker's topic list, then renews and ends the subscription and registers and destroys a
 * publisher. Most clients are built from the WSDL served at base plus service name plus "?wsdl".
 * The subscription and registration managers instead use the addresses the broker returned. The
 * helpers turn endpoint references into plain URLs and build the topic expressions and Notify
 * requests that the calls share.
 */
package org.fusesource.examples;

import java.net.URL;
import java.util.Arrays;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.wsaddressing.W3CEndpointReference;

import org.apache.cxf.jaxws.spi.ProviderImpl;
import org.apache.servicemix.wsn.jaxws.CreatePullPointService;
import org.apache.servicemix.wsn.jaxws.GetResourcePropertyService;
import org.apache.servicemix.wsn.jaxws.NotificationBrokerService;
import org.apache.servicemix.wsn.jaxws.NotificationConsumerService;
import org.apache.servicemix.wsn.jaxws.PublisherRegistrationManagerService;
import org.apache.servicemix.wsn.jaxws.SubscriptionManagerService;
import org.oasis_open.docs.wsn.b_2.CreatePullPoint;
import org.oasis_open.docs.wsn.b_2.FilterType;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessage;
import org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.oasis_open.docs.wsn.b_2.ObjectFactory;
import org.oasis_open.docs.wsn.b_2.Renew;
import org.oasis_open.docs.wsn.b_2.Subscribe;
import org.oasis_open.docs.wsn.b_2.TopicExpressionType;
import org.oasis_open.docs.wsn.b_2.Unsubscribe;
import org.oasis_open.docs.wsn.br_2.DestroyRegistration;
import org.oasis_open.docs.wsn.br_2.RegisterPublisher;
import org.oasis_open.docs.wsn.brw_2.NotificationBroker;
import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;
import org.w3c.dom.Element;

/**
 * Uses the six WS-Notification clients against a broker: creates a pull point, subscribes it to a
 * topic, sends the messages, reads them back and ends what it made.
 * Arguments: baseAddress topic message...
 */
public class WsnExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.out.println("No messages given. Usage: WsnExample baseAddress topic message...");
            return;
        }
        String base = args[0];
        String topic = args[1];

        // A bare CreatePullPoint request asks for a new pull point, and its endpoint reference
        // becomes the consumer that the subscription below names.
        W3CEndpointReference pullPoint = new CreatePullPointService(new URL(base + "/CreatePullPointService?wsdl"))
            .getJBI().createPullPoint(new CreatePullPoint()).getPullPoint();
        System.out.println("Created pull point " + address(pullPoint));

        NotificationBroker broker = new NotificationBrokerService(new URL(base + "/NotificationBrokerService?wsdl")).getJBI();
        Subscribe subscribe = new Subscribe();
        subscribe.setConsumerReference(pullPoint);
        subscribe.setFilter(new FilterType());
        // The topic expression is wrapped as a TopicExpression JAXB element before it joins the
        // filter's list of any content.
        subscribe.getFilter().getAny().add(new ObjectFactory().createTopicExpression(topic(topic)));
        String subscription = address(broker.subscribe(subscribe).getSubscriptionReference());
        System.out.println("Subscribed the pull point to " + topic + ": " + subscription);

        for (String text : Arrays.copyOfRange(args, 2, args.length)) {
            broker.notify(notify(topic, text));
            System.out.println("Sent through NotificationBrokerService: " + text);
        }
        // The last text is sent a second time, now through the NotificationConsumerService, so it
        // is also the latest notification on the topic when the current message is read.
        String last = args[args.length - 1];
        new NotificationConsumerService(new URL(base + "/NotificationConsumerService?wsdl")).getJBI().notify(notify(topic, last));
        System.out.println("Sent through NotificationConsumerService: " + last);

        GetCurrentMessage getCurrentMessage = new GetCurrentMessage();
        getCurrentMessage.setTopic(topic(topic));
        // Only the first entry of the response is read, and it is cast to Element, matching the
        // DOM element that notify puts in each message.
        Object current = broker.getCurrentMessage(getCurrentMessage).getAny().get(0);
        System.out.println("Current message on " + topic + ": " + ((Element) current).getTextContent());

        StringBuilder topics = new StringBuilder();
        for (Object property : new GetResourcePropertyService(new URL(base + "/GetResourcePropertyService?wsdl")).getJBI()
                .getResourceProperty(new QName("http://docs.oasis-open.org/wsn/b-2", "TopicExpression")).getAny()) {
            // Each property is taken as a JAXB element holding a TopicExpressionType, and only the
            // first item of its content, the topic name, is printed after a space.
            topics.append(' ').append(((TopicExpressionType) ((JAXBElement<?>) property).getValue()).getContent().get(0));
        }
        System.out.println("Topics of the broker:" + topics);

        SubscriptionManager manager = new SubscriptionManagerService(new URL(subscription + "?wsdl")).getJBI();
        Renew renew = new Renew();
        // "PT1H" is an XML Schema duration of one hour, not an absolute time.
        renew.setTerminationTime("PT1H");
        System.out.println("Renewed the subscription until " + manager.renew(renew).getTerminationTime());
        manager.unsubscribe(new Unsubscribe());
        System.out.println("Unsubscribed " + subscription);

        RegisterPublisher registerPublisher = new RegisterPublisher();
        registerPublisher.getTopic().add(topic(topic));
        String registration = address(broker.registerPublisher(registerPublisher).getPublisherRegistrationReference());
        System.out.println("Registered a publisher on " + topic + ": " + registration);
        new PublisherRegistrationManagerService(new URL(registration + "?wsdl")).getJBI().destroyRegistration(new DestroyRegistration());
        System.out.println("Destroyed the registration " + registration);
    }

    /**
     * Reads the plain address out of a JAX-WS endpoint reference by converting it to CXF's
     * internal EndpointReferenceType.
     */
    private static String address(W3CEndpointReference reference) {
        return ProviderImpl.convertToInternal(reference).getAddress().getValue();
    }

    private static TopicExpressionType topic(String name) {
        TopicExpressionType topic = new TopicExpressionType();
        // The Simple dialect means the content is a single topic name, with no path or wildcard.
        topic.setDialect("http://docs.oasis-open.org/wsn/t-1/TopicExpression/Simple");
        topic.getContent().add(name);
        return topic;
    }

    private static Notify notify(String topic, String text) throws Exception {
        // The payload is a new DOM element named message in the urn:example namespace carrying the
        // text; it goes into one message holder with the topic, and that holder into one Notify.
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElementNS("urn:example", "message");
        element.setTextContent(text);
        NotificationMessageHolderType message = new NotificationMessageHolderType();
        message.setTopic(topic(topic));
        message.setMessage(new NotificationMessageHolderType.Message());
        message.getMessage().setAny(element);
        Notify notify = new Notify();
        notify.getNotificationMessage().add(message);
        return notify;
    }

}
