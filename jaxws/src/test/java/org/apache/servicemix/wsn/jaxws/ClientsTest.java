/*
 * Runs each of the six WS-Notification client services against one in-memory Broker published
 * under a loopback base address for the whole class. Results are checked both through the clients
 * and through the broker's own view of a pull point's messages. Every test uses its own topic
 * name, so tests that share the broker's current messages, subscriptions and topic list do not see
 * each other's notifications. Private helpers build each client from base plus service name plus
 * "?wsdl" and create the pull points, subscriptions, topic expressions and Notify requests that
 * the tests reuse.
 */
package org.apache.servicemix.wsn.jaxws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.MTOMFeature;
import javax.xml.ws.soap.SOAPBinding;
import javax.xml.ws.wsaddressing.W3CEndpointReference;
import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.apache.cxf.jaxws.spi.ProviderImpl;
import org.fusesource.examples.stubs.Broker;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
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
import org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager;
import org.oasis_open.docs.wsn.bw_2.NoCurrentMessageOnTopicFault;
import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;
import org.w3c.dom.Element;

/** The six clients against the stand-in broker of stubs/, started on a free loopback port. */
public class ClientsTest {

    /**
     * Set once before any test and read by every helper; all tests share this one broker.
     */
    private static String base;
    private static Broker broker;

    @BeforeClass
    public static void startBroker() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed again at once so
        // the broker can bind that port itself.
        try (ServerSocket socket = new ServerSocket(0)) {
            base = "http://localhost:" + socket.getLocalPort() + "/wsn";
        }
        broker = new Broker(base);
        broker.start();
    }

    @AfterClass
    public static void stopBroker() {
        broker.stop();
    }

    @Test
    public void createPullPointMakesAPullPoint() throws Exception {
        String pullPoint = createPullPoint();
        // The broker hands out pull point addresses under base, and a new pull point holds no
        // messages yet.
        assertTrue(pullPoint.startsWith(base + "/"));
        assertEquals(0, broker.pullPointMessages(pullPoint).size());
    }

    @Test
    public void notificationBrokerForwardsToSubscribersAndKeepsTheCurrentMessage() throws Exception {
        String pullPoint = createPullPoint();
        subscribe(pullPoint, "broker");
        NotificationBroker notificationBroker = notificationBroker();
        notificationBroker.notify(notify("broker", "one"));
        notificationBroker.notify(notify("broker", "two"));
        // Both notifications on the topic are forwarded to the subscribed pull point in sending
        // order, and the current message is the later one.
        assertEquals(List.of("one", "two"), texts(broker.pullPointMessages(pullPoint)));
        assertEquals("two", currentMessage("broker"));
    }

    @Test
    public void notificationConsumerHandsNotifyToTheBroker() throws Exception {
        // No subscription is needed here: the broker's consumer endpoint passes a Notify to the
        // broker itself, which records it as the topic's current message.
        new NotificationConsumerService(wsdl("NotificationConsumerService")).getJBI().notify(notify("consumer", "three"));
        assertEquals("three", currentMessage("consumer"));
    }

    @Test
    public void subscriptionManagerRenewsAndUnsubscribes() throws Exception {
        String pullPoint = createPullPoint();
        SubscriptionManager manager = new SubscriptionManagerService(new URL(subscribe(pullPoint, "manager") + "?wsdl")).getJBI();
        Renew renew = new Renew();
        // An absolute time comes back unchanged, so its XML form equals the sent string.
        renew.setTerminationTime("2030-01-01T00:00:00Z");
        assertEquals(renew.getTerminationTime(), manager.renew(renew).getTerminationTime().toXMLFormat());
        manager.unsubscribe(new Unsubscribe());
        // After unsubscribing, a notification on the topic reaches no pull point, and the
        // manager's endpoint is gone, so a second renew fails in transport as a
        // WebServiceException.
        notificationBroker().notify(notify("manager", "late"));
        assertEquals(0, broker.pullPointMessages(pullPoint).size());
        assertThrows(WebServiceException.class, () -> manager.renew(renew));
    }

    @Test
    public void publisherRegistrationManagerDestroysTheRegistration() throws Exception {
        RegisterPublisher registerPublisher = new RegisterPublisher();
        registerPublisher.getTopic().add(topic("publisher"));
        W3CEndpointReference registration = notificationBroker().registerPublisher(registerPublisher).getPublisherRegistrationReference();
        PublisherRegistrationManager manager = new PublisherRegistrationManagerService(new URL(address(registration) + "?wsdl")).getJBI();
        manager.destroyRegistration(new DestroyRegistration());
        // The first destroy ends the registration's endpoint, so a repeat call has nothing to talk
        // to.
        assertThrows(WebServiceException.class, () -> manager.destroyRegistration(new DestroyRegistration()));
    }

    @Test
    public void getResourcePropertyGivesTheTopics() throws Exception {
        // Subscribing adds the topic to the broker's topic list; the list also holds the topics of
        // other tests, hence anyMatch rather than equality.
        subscribe(createPullPoint(), "property");
        List<Object> topics = new GetResourcePropertyService(wsdl("GetResourcePropertyService")).getJBI()
            .getResourceProperty(Broker.TOPIC_EXPRESSION).getAny();
        assertTrue(topics.stream().anyMatch(t -> ((TopicExpressionType) ((JAXBElement<?>) t).getValue()).getContent().contains("property")));
    }

    @Test
    public void errorPaths() throws Exception {
        // A WSDL whose service has no port JBI.
        File noJbi = File.createTempFile("no-jbi", ".wsdl");
        noJbi.deleteOnExit();
        // The served WSDL is copied to a temporary file with its port renamed, so getJBI finds no
        // port named JBI and throws.
        String served = new String(wsdl("CreatePullPointService").openStream().readAllBytes(), "UTF-8");
        Files.writeString(noJbi.toPath(), served.replace("name=\"JBI\"", "name=\"Other\""));
        assertThrows(WebServiceException.class, () -> new CreatePullPointService(noJbi.toURI().toURL()).getJBI());

        // Features reach the proxy, which still works.
        CreatePullPointService service = new CreatePullPointService(wsdl("CreatePullPointService"));
        // Passing MTOMFeature to getJBI turns MTOM on in the proxy's SOAP binding.
        org.oasis_open.docs.wsn.bw_2.CreatePullPoint port = service.getJBI(new MTOMFeature());
        assertTrue(((SOAPBinding) ((BindingProvider) port).getBinding()).isMTOMEnabled());
        assertTrue(address(port.createPullPoint(new CreatePullPoint()).getPullPoint()).startsWith(base));

        // A broker fault reaches the caller as its typed fault.
        assertThrows(NoCurrentMessageOnTopicFault.class, () -> currentMessage("nothing sent"));
    }

    private static URL wsdl(String service) throws Exception {
        return new URL(base + "/" + service + "?wsdl");
    }

    private static NotificationBroker notificationBroker() throws Exception {
        return new NotificationBrokerService(wsdl("NotificationBrokerService")).getJBI();
    }

    private static String createPullPoint() throws Exception {
        return address(new CreatePullPointService(wsdl("CreatePullPointService")).getJBI().createPullPoint(new CreatePullPoint()).getPullPoint());
    }

    private static String subscribe(String consumer, String topic) throws Exception {
        Subscribe subscribe = new Subscribe();
        // The consumer reference is built straight from the pull point's address string.
        subscribe.setConsumerReference(new W3CEndpointReferenceBuilder().address(consumer).build());
        subscribe.setFilter(new FilterType());
        subscribe.getFilter().getAny().add(new ObjectFactory().createTopicExpression(topic(topic)));
        return address(notificationBroker().subscribe(subscribe).getSubscriptionReference());
    }

    private static String currentMessage(String topic) throws Exception {
        GetCurrentMessage getCurrentMessage = new GetCurrentMessage();
        getCurrentMessage.setTopic(topic(topic));
        // The first entry of the response is taken as the DOM element that the notify helper sent,
        // and its text is returned.
        return ((Element) notificationBroker().getCurrentMessage(getCurrentMessage).getAny().get(0)).getTextContent();
    }

    private static String address(W3CEndpointReference reference) {
        return ProviderImpl.convertToInternal(reference).getAddress().getValue();
    }

    /**
     * Unlike the example's helper, this sets no dialect; the broker reads only the content.
     */
    private static TopicExpressionType topic(String name) {
        TopicExpressionType topic = new TopicExpressionType();
        topic.getContent().add(name);
        return topic;
    }

    private static Notify notify(String topic, String text) throws Exception {
        // Each Notify carries one message holder with the topic and a new urn:test element whose
        // text is the given string.
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElementNS("urn:test", "message");
        element.setTextContent(text);
        NotificationMessageHolderType message = new NotificationMessageHolderType();
        message.setTopic(topic(topic));
        message.setMessage(new NotificationMessageHolderType.Message());
        message.getMessage().setAny(element);
        Notify notify = new Notify();
        notify.getNotificationMessage().add(message);
        return notify;
    }

    private static List<String> texts(List<NotificationMessageHolderType> messages) {
        // Assumes every message's content is a DOM Element, as notify builds it.
        return messages.stream().map(m -> ((Element) m.getMessage().getAny()).getTextContent()).toList();
    }
}
