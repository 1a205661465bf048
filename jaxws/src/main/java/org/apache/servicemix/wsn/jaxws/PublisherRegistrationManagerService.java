/*
 * Builds JAX-WS client proxies for PublisherRegistrationManager. WSDL_LOCATION is computed once,
 * during class loading, from a fixed file URL, and the constructors pass either that default or a
 * caller's location and service QName up to javax.xml.ws.Service. Both getJBI overloads fetch the
 * JBI port from the resulting service, and the second adds caller-chosen WebServiceFeatures.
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

import org.oasis_open.docs.wsn.brw_2.PublisherRegistrationManager;

@WebServiceClient(name = "PublisherRegistrationManagerService", 
                  wsdlLocation = "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl",
                  targetNamespace = "http://servicemix.apache.org/wsn/jaxws") 
public class PublisherRegistrationManagerService extends Service {

    /**
     * Written once by the static block; left null if the URL constructor throws
     * MalformedURLException.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "PublisherRegistrationManagerService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // Assigned inside the try, so the field assignment after the catch sees either the parsed
        // URL or null.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException e) {
            // Logged at INFO with the URL string in place of {0}; class initialization still
            // finishes afterwards.
            Logger.getLogger(PublisherRegistrationManagerService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    /**
     * Keeps the SERVICE name but lets the caller point at another WSDL document.
     */
    public PublisherRegistrationManagerService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public PublisherRegistrationManagerService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public PublisherRegistrationManagerService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns PublisherRegistrationManager
     */
    @WebEndpoint(name = "JBI")
    public PublisherRegistrationManager getJBI() {
        // Resolves the JBI port QName on this service and returns a proxy typed as
        // PublisherRegistrationManager.
        return super.getPort(JBI, PublisherRegistrationManager.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns PublisherRegistrationManager
     */
    @WebEndpoint(name = "JBI")
    public PublisherRegistrationManager getJBI(WebServiceFeature... features) {
        return super.getPort(JBI, PublisherRegistrationManager.class, features);
    }

}
