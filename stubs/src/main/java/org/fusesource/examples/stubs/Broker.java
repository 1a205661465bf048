/*
 * Stand-in for the WS-Notification broker that the clients in jaxws talk to: a small broker
 * that keeps its state in memory, for running the clients, the example and the tests.
 */
package org.fusesource.examples.stubs;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import javax.jws.WebService;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.wsaddressing.W3CEndpointReference;
import javax.xml.ws.wsaddressing.W3CEndpointReferenceBuilder;

import org.apache.cxf.annotations.EndpointProperty;
import org.oasis_open.docs.wsn.b_2.CreatePullPointResponse;
import org.oasis_open.docs.wsn.b_2.FilterType;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessage;
import org.oasis_open.docs.wsn.b_2.GetCurrentMessageResponse;
import org.oasis_open.docs.wsn.b_2.InvalidFilterFaultType;
import org.oasis_open.docs.wsn.b_2.NoCurrentMessageOnTopicFaultType;
import org.oasis_open.docs.wsn.b_2.NotificationMessageHolderType;
import org.oasis_open.docs.wsn.b_2.Notify;
import org.oasis_open.docs.wsn.b_2.ObjectFactory;
import org.oasis_open.docs.wsn.b_2.Renew;
import org.oasis_open.docs.wsn.b_2.RenewResponse;
import org.oasis_open.docs.wsn.b_2.Subscribe;
import org.oasis_open.docs.wsn.b_2.SubscribeResponse;
import org.oasis_open.docs.wsn.b_2.TopicExpressionType;
import org.oasis_open.docs.wsn.b_2.UnacceptableTerminationTimeFaultType;
import org.oasis_open.docs.wsn.b_2.Unsubscribe;
import org.oasis_open.docs.wsn.b_2.UnsubscribeResponse;
import org.oasis_open.docs.wsn.br_2.DestroyRegistration;
import org.oasis_open.docs.wsn.br_2.DestroyRegistrationResponse;
import org.oasis_open.docs.wsn.br_2.RegisterPublisher;
import org.oasis_open.docs.wsn.br_2.RegisterPublisherResponse;
import org.oasis_open.docs.wsn.brw_2.NotificationBroker;
import org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager;
import org.oasis_open.docs.wsn.bw_2.CreatePullPoint;
import org.oasis_open.docs.wsn.bw_2.InvalidFilterFault;
import org.oasis_open.docs.wsn.bw_2.NoCurrentMessageOnTopicFault;
import org.oasis_open.docs.wsn.bw_2.NotificationConsumer;
import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;
import org.oasis_open.docs.wsn.bw_2.UnacceptableTerminationTimeFault;
import org.oasis_open.docs.wsrf.rp_2.GetResourcePropertyResponse;
import org.oasis_open.docs.wsrf.rp_2.InvalidResourcePropertyQNameFaultType;
import org.oasis_open.docs.wsrf.rpw_2.GetResourceProperty;
import org.oasis_open.docs.wsrf.rpw_2.InvalidResourcePropertyQNameFault;
import org.w3c.dom.Element;

/**
 * Publishes the broker's endpoints under a base address, one a client service class, each with
 * that class's service name and port JBI; pull points, subscriptions and publisher registrations
 * get endpoints of their own below it. Run it with the system property wsn.address to change the
 * base address.
 */
public class Broker {

    public static final String NS = "http://servicemix.apache.org/wsn/jaxws";
    public static final QName TOPIC_EXPRESSION = new QName("http://docs.oasis-open.org/wsn/b-2", "TopicExpression");
    private static final String ROBUST = "org.apache.cxf.oneway.robust";
    private static final Logger LOG = Logger.getLogger(Broker.class.getName());
    private static final DatatypeFactory TIMES = DatatypeFactory.newDefaultInstance();

    private final String address;
    private final AtomicInteger lastId = new AtomicInteger();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, NotificationMessageHolderType> currentMessages = new ConcurrentHashMap<>();
    private final Set<String> topics = new ConcurrentSkipListSet<>();
    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private final Map<String, PullPoint> pullPoints = new ConcurrentHashMap<>();
    private W3CEndpointReference consumerReference;

    public Broker(String address) {
        this.address = address;
    }

    public static void main(String[] args) throws InterruptedException {
        new Broker(System.getProperty("wsn.address", "http://localhost:9090/wsn")).start();
        Thread.currentThread().join();
    }

    public void start() {
        publish("CreatePullPointService", new PullPointFactory());
        publish("NotificationBrokerService", new BrokerEndpoint());
        consumerReference = reference(publish("NotificationConsumerService", new BrokerConsumer()));
        publish("GetResourcePropertyService", new ResourceProperties());
    }

    public void stop() {
        endpoints.keySet().forEach(this::end);
    }

    /** The messages that the pull point at this address has got. */
    public List<NotificationMessageHolderType> pullPointMessages(String pullPointAddress) {
        return pullPoints.get(pullPointAddress).messages;
    }

    private String publish(String path, Object implementor) {
        String url = address + "/" + path;
        endpoints.put(url, Endpoint.publish(url, implementor));
        LOG.info("Published " + url);
        return url;
    }

    private static W3CEndpointReference reference(String url) {
        return new W3CEndpointReferenceBuilder().address(url).build();
    }

    private void end(String url) {
        endpoints.remove(url).stop();
        LOG.info("Ended " + url);
    }

    private void notify(Notify notify) {
        for (NotificationMessageHolderType message : notify.getNotificationMessage()) {
            String topic = text(message.getTopic());
            topics.add(topic);
            currentMessages.put(topic, message);
            for (Subscription subscription : subscriptions) {
                // Topics match only by exact string equality after trimming, so this stub ignores
                // the topic hierarchies and wildcard dialects that a WS-Notification broker
                // resolves when it routes a message to subscribers.
                if (subscription.topic.equals(topic)) {
                    Notify forward = new Notify();
                    forward.getNotificationMessage().add(message);
                    subscription.consumer.notify(forward);
                }
            }
        }
    }

    private static String text(TopicExpressionType expression) {
        StringBuilder text = new StringBuilder();
        expression.getContent().forEach(text::append);
        return text.toString().trim();
    }

    private static String topicOf(FilterType filter) throws InvalidFilterFault {
        for (Object element : filter.getAny()) {
            if (element instanceof JAXBElement && ((JAXBElement<?>) element).getValue() instanceof TopicExpressionType) {
                return text((TopicExpressionType) ((JAXBElement<?>) element).getValue());
            }
        }
        throw new InvalidFilterFault("The filter has no TopicExpression", new InvalidFilterFaultType());
    }

    private static XMLGregorianCalendar now() {
        return TIMES.newXMLGregorianCalendar(new GregorianCalendar());
    }

    @WebService(serviceName = "CreatePullPointService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsn.bw_2.CreatePullPoint")
    public class PullPointFactory implements CreatePullPoint {
        public CreatePullPointResponse createPullPoint(org.oasis_open.docs.wsn.b_2.CreatePullPoint request) {
            PullPoint pullPoint = new PullPoint();
            String url = publish("pullpoints/" + lastId.incrementAndGet(), pullPoint);
            pullPoints.put(url, pullPoint);
            CreatePullPointResponse response = new CreatePullPointResponse();
            response.setPullPoint(reference(url));
            return response;
        }
    }

    /** A pull point: keeps and logs every message that it is sent. */
    @WebService(serviceName = "NotificationConsumerService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsn.bw_2.NotificationConsumer")
    @EndpointProperty(key = ROBUST, value = "true")
    public static class PullPoint implements NotificationConsumer {
        /**
         * Messages are kept without limit and read back only through pullPointMessages; this pull
         * point offers no GetMessages or DestroyPullPoint operation, unlike the WS-Notification
         * pull point interface, so a client cannot drain or destroy it over the web service.
         */
        private final List<NotificationMessageHolderType> messages = new CopyOnWriteArrayList<>();

        public void notify(Notify notify) {
            for (NotificationMessageHolderType message : notify.getNotificationMessage()) {
                messages.add(message);
                Object content = message.getMessage().getAny();
                LOG.info("Pull point got on " + text(message.getTopic()) + ": "
                         + (content instanceof Element ? ((Element) content).getTextContent() : content));
            }
        }
    }

    /** The broker's own consumer: a Notify sent to it is the broker's notify. */
    @WebService(serviceName = "NotificationConsumerService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsn.bw_2.NotificationConsumer")
    @EndpointProperty(key = ROBUST, value = "true")
    public class BrokerConsumer implements NotificationConsumer {
        public void notify(Notify notify) {
            Broker.this.notify(notify);
        }
    }

    @WebService(serviceName = "NotificationBrokerService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsn.brw_2.NotificationBroker")
    @EndpointProperty(key = ROBUST, value = "true")
    public class BrokerEndpoint implements NotificationBroker {
        public void notify(Notify notify) {
            Broker.this.notify(notify);
        }

        public GetCurrentMessageResponse getCurrentMessage(GetCurrentMessage request) throws NoCurrentMessageOnTopicFault {
            String topic = text(request.getTopic());
            NotificationMessageHolderType message = currentMessages.get(topic);
            if (message == null) {
                throw new NoCurrentMessageOnTopicFault("No current message on " + topic,
                                                       new NoCurrentMessageOnTopicFaultType());
            }
            GetCurrentMessageResponse response = new GetCurrentMessageResponse();
            response.getAny().add(message.getMessage().getAny());
            return response;
        }

        public RegisterPublisherResponse registerPublisher(RegisterPublisher request) {
            request.getTopic().forEach(topic -> topics.add(text(topic)));
            Registration registration = new Registration();
            registration.url = publish("registrations/" + lastId.incrementAndGet(), registration);
            RegisterPublisherResponse response = new RegisterPublisherResponse();
            response.setPublisherRegistrationReference(reference(registration.url));
            response.setConsumerReference(consumerReference);
            return response;
        }

        public SubscribeResponse subscribe(Subscribe request) throws InvalidFilterFault {
            // The Subscribe request's InitialTerminationTime and subscription policy are never
            // read here, and the response sets no termination time; a WS-Notification broker
            // honours or rejects a requested termination time.
            Subscription subscription = new Subscription(request.getConsumerReference(), topicOf(request.getFilter()));
            topics.add(subscription.topic);
            subscription.url = publish("subscriptions/" + lastId.incrementAndGet(), subscription);
            subscriptions.add(subscription);
            SubscribeResponse response = new SubscribeResponse();
            response.setSubscriptionReference(reference(subscription.url));
            response.setCurrentTime(now());
            return response;
        }
    }

    @WebService(serviceName = "SubscriptionManagerService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsn.bw_2.SubscriptionManager")
    public class Subscription implements SubscriptionManager {
        private final NotificationConsumer consumer;
        private final String topic;
        private String url;
        /**
         * Only renew sets this, and it is only echoed back; nothing in this stub ends the
         * subscription when the time passes, unlike WS-Notification, where a subscription is
         * destroyed at its termination time.
         */
        private XMLGregorianCalendar terminationTime;

        Subscription(W3CEndpointReference consumer, String topic) {
            this.consumer = consumer.getPort(NotificationConsumer.class);
            this.topic = topic;
        }

        public RenewResponse renew(Renew request) throws UnacceptableTerminationTimeFault {
            String time = request.getTerminationTime();
            try {
                if (time.startsWith("P")) {
                    terminationTime = now();
                    terminationTime.add(TIMES.newDuration(time));
                } else {
                    terminationTime = TIMES.newXMLGregorianCalendar(time);
                }
            } catch (IllegalArgumentException e) {
                throw new UnacceptableTerminationTimeFault("Not a termination time: " + time,
                                                           new UnacceptableTerminationTimeFaultType());
            }
            RenewResponse response = new RenewResponse();
            response.setCurrentTime(now());
            response.setTerminationTime(terminationTime);
            return response;
        }

        public UnsubscribeResponse unsubscribe(Unsubscribe request) {
            subscriptions.remove(this);
            end(url);
            return new UnsubscribeResponse();
        }
    }

    @WebService(serviceName = "PublisherRegistrationManagerService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager")
    public class Registration implements PublisherRegistrationManager {
        private String url;

        public DestroyRegistrationResponse destroyRegistration(DestroyRegistration request) {
            end(url);
            return new DestroyRegistrationResponse();
        }
    }

    @WebService(serviceName = "GetResourcePropertyService", portName = "JBI", targetNamespace = NS,
                endpointInterface = "org.oasis_open.docs.wsrf.rpw_2.GetResourceProperty")
    public class ResourceProperties implements GetResourceProperty {
        public GetResourcePropertyResponse getResourceProperty(QName name) throws InvalidResourcePropertyQNameFault {
            if (!TOPIC_EXPRESSION.equals(name)) {
                throw new InvalidResourcePropertyQNameFault("Unknown resource property " + name,
                                                            new InvalidResourcePropertyQNameFaultType());
            }
            GetResourcePropertyResponse response = new GetResourcePropertyResponse();
            for (String topic : topics) {
                TopicExpressionType expression = new TopicExpressionType();
                expression.getContent().add(topic);
                response.getAny().add(new ObjectFactory().createTopicExpression(expression));
            }
            return response;
        }
    }
}
