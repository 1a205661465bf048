/*
 * Creates JAX-WS client proxies for the SubscriptionManager interface. At class load a static
 * block parses a fixed WSDL URL into WSDL_LOCATION, the constructors give javax.xml.ws.Service a
 * WSDL location and service QName, and getJBI obtains the port named JBI from that service, with
 * or without extra WebServiceFeatures.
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

import org.oasis_open.docs.wsn.bw_2.SubscriptionManager;

@WebServiceClient(name = "SubscriptionManagerService", 
                  wsdlLocation = "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl",
                  targetNamespace = "http://servicemix.apache.org/wsn/jaxws") 
public class SubscriptionManagerService extends Service {

    /**
     * Blank final set once in the static block; null if the fixed string fails to parse as a URL.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "SubscriptionManagerService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // The local carries the try/catch result to the single assignment below, which a blank
        // final field needs.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException e) {
            // Only logs the failure with the URL in place of {0}, so loading completes and
            // WSDL_LOCATION stays null.
            Logger.getLogger(SubscriptionManagerService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public SubscriptionManagerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public SubscriptionManagerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses both class defaults, including a WSDL_LOCATION that may be null.
     */
    public SubscriptionManagerService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns SubscriptionManager
     */
    @WebEndpoint(name = "JBI")
    public SubscriptionManager getJBI() {
        return super.getPort(JBI, SubscriptionManager.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns SubscriptionManager
     */
    @WebEndpoint(name = "JBI")
    public SubscriptionManager getJBI(WebServiceFeature... features) {
        // Identical port lookup to the no-argument form, with the given features applied to the
        // returned proxy.
        return super.getPort(JBI, SubscriptionManager.class, features);
    }

}
