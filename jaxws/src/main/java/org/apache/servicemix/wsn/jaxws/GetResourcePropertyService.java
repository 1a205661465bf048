/*
 * Creates JAX-WS client proxies typed as GetResourceProperty. A default WSDL URL is parsed once at
 * class load into WSDL_LOCATION, each constructor forwards a location and service QName to
 * javax.xml.ws.Service, and both getJBI overloads look up the JBI port on that service. Those
 * overloads differ only in whether WebServiceFeatures are applied.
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

import org.oasis_open.docs.wsrf.rpw_2.GetResourceProperty;

@WebServiceClient(name = "GetResourcePropertyService", 
                  wsdlLocation = "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl",
                  targetNamespace = "http://servicemix.apache.org/wsn/jaxws") 
public class GetResourcePropertyService extends Service {

    /**
     * Final and assigned only in the static block below; it holds null when the URL constructor
     * threw.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "GetResourcePropertyService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // Starts as null so that the field assignment after the catch compiles and covers the
        // failure path.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException e) {
            // Logged at INFO rather than rethrown, so the class still loads and only WSDL_LOCATION
            // is left empty.
            Logger.getLogger(GetResourcePropertyService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public GetResourcePropertyService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * Lets a caller name a different service; getJBI still requests the JBI port in this class's
     * namespace.
     */
    public GetResourcePropertyService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public GetResourcePropertyService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns GetResourceProperty
     */
    @WebEndpoint(name = "JBI")
    public GetResourceProperty getJBI() {
        // The port is found by the JBI QName, and the returned proxy implements
        // GetResourceProperty.
        return super.getPort(JBI, GetResourceProperty.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns GetResourceProperty
     */
    @WebEndpoint(name = "JBI")
    public GetResourceProperty getJBI(WebServiceFeature... features) {
        return super.getPort(JBI, GetResourceProperty.class, features);
    }

}
