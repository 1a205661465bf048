/*
 * Hands out JAX-WS client proxies implementing NotificationConsumer. The static block turns a
 * fixed file URL into WSDL_LOCATION when the class loads, the constructors feed a WSDL location
 * and service QName to javax.xml.ws.Service, and getJBI retrieves the port called JBI from the
 * service built that way.
 */
package org.apache.servicemix.wsn.jaxws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

import org.oasis_open.docs.wsn.bw_2.NotificationConsumer;

@WebServiceClient(name = "NotificationConsumerService", 
                  wsdlLocation = "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl",
                  targetNamespace = "http://servicemix.apache.org/wsn/jaxws") 
public class NotificationConsumerService extends Service {

    /**
     * Blank final assigned in the static block; null when the hard-coded string cannot be parsed
     * as a URL.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "NotificationConsumerService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // Holding the result in a local keeps the field's single assignment outside the try/catch,
        // as a blank final requires.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException e) {
            // java.util.logging substitutes the URL string for {0}; the error is only logged, so
            // loading carries on.
            Logger.getLogger(NotificationConsumerService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public NotificationConsumerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * A caller-supplied service name replaces SERVICE, but getJBI keeps asking for the JBI port in
     * this namespace.
     */
    public NotificationConsumerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public NotificationConsumerService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns NotificationConsumer
     */
    @WebEndpoint(name = "JBI")
    public NotificationConsumer getJBI() {
        return super.getPort(JBI, NotificationConsumer.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns NotificationConsumer
     */
    @WebEndpoint(name = "JBI")
    public NotificationConsumer getJBI(WebServiceFeature... features) {
        // The features passed here shape only this proxy; with no features the result matches the
        // other overload.
        return super.getPort(JBI, NotificationConsumer.class, features);
    }

}
