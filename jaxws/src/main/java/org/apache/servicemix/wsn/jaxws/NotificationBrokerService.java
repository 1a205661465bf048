/*
 * Supplies JAX-WS client proxies for the NotificationBroker interface. Class loading parses a
 * fixed WSDL URL into WSDL_LOCATION, and the constructors choose between that default and
 * caller-given values before handing them to javax.xml.ws.Service. getJBI then resolves the JBI
 * port QName against that service and returns a typed proxy, optionally configured with
 * WebServiceFeatures.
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

import org.oasis_open.docs.wsn.brw_2.NotificationBroker;

@WebServiceClient(name = "NotificationBrokerService", 
                  wsdlLocation = "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl",
                  targetNamespace = "http://servicemix.apache.org/wsn/jaxws") 
public class NotificationBrokerService extends Service {

    /**
     * Set once by the static block; null after a MalformedURLException, which the no-argument
     * constructor then passes on.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "NotificationBrokerService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // A local is used because a blank final field cannot be assigned inside try and again in
        // the catch path.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException e) {
            // The message's {0} is replaced by the URL text; nothing is rethrown, so class
            // initialization completes.
            Logger.getLogger(NotificationBrokerService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public NotificationBrokerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public NotificationBrokerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Combines the class-level defaults; both are fixed once static initialization has run.
     */
    public NotificationBrokerService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns NotificationBroker
     */
    @WebEndpoint(name = "JBI")
    public NotificationBroker getJBI() {
        return super.getPort(JBI, NotificationBroker.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns NotificationBroker
     */
    @WebEndpoint(name = "JBI")
    public NotificationBroker getJBI(WebServiceFeature... features) {
        // Same lookup as the other overload, but each given feature is applied to the resulting
        // proxy.
        return super.getPort(JBI, NotificationBroker.class, features);
    }

}
