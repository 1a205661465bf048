/*
 * Produces JAX-WS client proxies for the CreatePullPoint port type. The static block fixes a
 * default WSDL URL once at class load, the constructors pass a WSDL location and service QName to
 * javax.xml.ws.Service, and getJBI asks that service for the port named JBI in the same namespace.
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

import org.oasis_open.docs.wsn.bw_2.CreatePullPoint;

@WebServiceClient(name = "CreatePullPointService", 
                  wsdlLocation = "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl",
                  targetNamespace = "http://servicemix.apache.org/wsn/jaxws") 
public class CreatePullPointService extends Service {

    /**
     * Blank final, so the static block must assign it exactly once; it stays null if the fixed URL
     * string fails to parse.
     */
    public final static URL WSDL_LOCATION;

    public final static QName SERVICE = new QName("http://servicemix.apache.org/wsn/jaxws", "CreatePullPointService");
    public final static QName JBI = new QName("http://servicemix.apache.org/wsn/jaxws", "JBI");
    static {
        // The temporary local lets the try/catch run while the final field still gets its single
        // assignment below.
        URL url = null;
        try {
            url = new URL("file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        } catch (MalformedURLException e) {
            // java.util.logging fills the {0} placeholder with the URL string, and class loading
            // goes on after this entry.
            Logger.getLogger(CreatePullPointService.class.getName())
                .log(Level.INFO, 
                     "Can not initialize the default wsdl from {0}", "file:/mnt/hudson/workspace/example-esb-7.0.0-fuse/target/esb-7.0.0-fuse/smx-components/engines/servicemix-wsn2005/src/main/resources/org/apache/servicemix/wsn/wsn.wsdl");
        }
        WSDL_LOCATION = url;
    }

    public CreatePullPointService(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    public CreatePullPointService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    /**
     * Uses the class defaults, so a null WSDL_LOCATION reaches the superclass unchanged.
     */
    public CreatePullPointService() {
        super(WSDL_LOCATION, SERVICE);
    }
    

    /**
     *
     * @return
     *     returns CreatePullPoint
     */
    @WebEndpoint(name = "JBI")
    public CreatePullPoint getJBI() {
        return super.getPort(JBI, CreatePullPoint.class);
    }

    /**
     * 
     * @param features
     *            A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy. Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns CreatePullPoint
     */
    @WebEndpoint(name = "JBI")
    public CreatePullPoint getJBI(WebServiceFeature... features) {
        // The features configure only the proxy returned here; the port QName and interface match
        // the no-argument overload.
        return super.getPort(JBI, CreatePullPoint.class, features);
    }

}
