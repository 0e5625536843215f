/*
 * Wraps four remote calls behind one session: login, sending a receipt, listing operations between
 * two dates, and reversing a transaction. Each method builds a Call from SolviVikRestAPI, wraps
 * its handler in a SolviVikCallbackProcessor tagged with a SolviVikRestMethod, and enqueues it, so
 * results arrive later through the callback and are posted on the bus. Login uses the basic token
 * and, on success, stores the returned token and expiry, hands the bearer value to the
 * AuthenticationInterceptor and persists both. The other three calls need a valid session first (a
 * prior login or loadSolvivikSession) and throw synchronously when the expiry is missing or past.
 */
package mx.welrivex.scorpion.solvivik.api;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mx.welrivex.scorpion.R;
import mx.welrivex.scorpion.solvivik.model.SolviVikListOperations;
import mx.welrivex.scorpion.solvivik.model.SolviVikLogin;
import mx.welrivex.scorpion.solvivik.model.SolviVikOperationSend;
import mx.welrivex.scorpion.solvivik.model.SolviVikRestMethod;
import mx.welrivex.scorpion.solvivik.model.SolviVikReversalResponse;
import mx.welrivex.util.data.DefaultHashMap;
import mx.welrivex.util.data.JsonSettings;
import mx.welrivex.util.otto.BusProvider;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Wraps the SolviVik REST calls. Each method enqueues an asynchronous Retrofit call and posts the
 * parsed response on the bus. The session token and its expiry live in memory and in the
 * srp-settings file.
 */
public class SolviVikRestService {

	/**
	 * Registered in the constructor; every response handler below posts its parsed body here.
	 */
	private final BusProvider busProvider;

	/**
	 * Each public call method asks this interface for exactly one Call and enqueues it.
	 */
	private SolviVikRestAPI solviVikRestAPI;
    
    /**
     * Holds both header values: getBasicAuthToken is used only by login, and getBearerToken by
     * every other call after login has set it.
     */
    private AuthenticationInterceptor authInterceptor;

	//Token y tiempo de expiracion de la sesion
	private String authToken; //Bearer
	/**
	 * Expiry in epoch milliseconds; null means no session, which makes isSessionValid return
	 * false.
	 */
	private Long tokenExpiry;
	
	/**
	 * Used for string resources and for the settings file; setContext can replace it after
	 * construction.
	 */
	private Context context;
	
	/**
	 * Prepended to both stored keys, giving "SP_authToken" and "SP_tokenExpiry" in the shared
	 * settings map.
	 */
	private final String PREFIX = "SP_";
	
	/**
	 * Passed with ".settings" to JsonSettings on every load and save.
	 */
	public static final String SETTINGS = "srp-settings";

	public SolviVikRestService(Context context, BusProvider providerBus, SolviVikRestAPI solviVikRestAPI, AuthenticationInterceptor authInterceptor) {
		this.context = context;
		this.solviVikRestAPI = solviVikRestAPI;
		this.busProvider = providerBus;
        this.authInterceptor = authInterceptor;

        // Registration happens as soon as the instance is built, before any call is made.
        busProvider.register(this);
	}

	/**
	 * Takes the credentials from string resources and delegates to login(request), so it behaves
	 * exactly like an explicit login.
	 */
	public void login(){
		boolean isSacidemof = false;
		Timber.d("[login] Datos de SolviVik de DEBUG: %s", isSacidemof);
		
        //read the login from the resources
        String username = context.getString(R.string.release_user_email);
        String password =  context.getString(R.string.release_user_password);

        SolviVikLogin.Request request = new SolviVikLogin.Request();
        request.setUsername(username);
        request.setPassword(password);
        this.login(request);
    }
    
	/**
	 * Executes calls to SolviVik to obtain the Authorization Token
	 * @param request
	 * Request message with the username and password to use
	 */
    public void login(SolviVikLogin.Request request){
    	
        // Failures while building or enqueuing the call are only logged and not rethrown, so the
        // caller gets no signal; any outcome shows up later on the bus.
        try{
            // Login is the only call sent with the basic token; there is no bearer value until
            // this call succeeds.
            final Call solviVikLoginCall = this.solviVikRestAPI.login(this.authInterceptor.getBasicAuthToken(), request);

            // Runs when the callback built below delivers a response, after the method has already
            // returned.
            SolviVikCallbackProcessor.InternalProcessor<SolviVikLogin.Response> internalProcessor = new SolviVikCallbackProcessor.InternalProcessor<SolviVikLogin.Response>() {
                @Override
                public void onResponse(Response<SolviVikLogin.Response> response) throws Exception {
                	
                	final SolviVikLogin.Response solviVikResponse = response.body();
                	Timber.d("Response: %s", solviVikResponse.isSuccess());
                	System.out.println("Response: [" + solviVikResponse.isSuccess() + "]");
                	// Only a successful login changes state or posts the body; an unsuccessful
                	// body leaves the token, expiry and interceptor as they were.
                	if(solviVikResponse.isSuccess()){
                		SolviVikRestService.this.authToken = solviVikResponse.getConnection().getToken();
                		DateTime expiry = solviVikResponse.getConnection().getExpires();
                		// When the reply has no expiry, tokenExpiry keeps its previous value,
                		// which may be null (session invalid) or an older time.
                		if(expiry != null){
                			// getMillis gives epoch milliseconds, the same scale as Date.getTime
                			// in isSessionValid.
                			SolviVikRestService.this.tokenExpiry = expiry.getMillis();
                		}
                		
                		Timber.d("authToken: **********");
                		System.out.println("authToken: **********");
                		
                		Timber.d("tokenExpiry: %s", SolviVikRestService.this.tokenExpiry);
                    	System.out.println("tokenExpiry: " + SolviVikRestService.this.tokenExpiry);
                    	
                    	// The prefix is added only here; authToken itself is stored bare, so a
                    	// token "abc" becomes the header value "Bearer abc".
                    	SolviVikRestService.this.authInterceptor.setBearerToken("Bearer " + SolviVikRestService.this.authToken);
                    	System.out.println("authInterceptor bearertoken: **********");
                    	
                    	// Saving before posting means a subscriber that reloads the session on
                    	// this event reads the new token and expiry.
                    	SolviVikRestService.this.saveSolviVikSession();
                    	
                    	busProvider.post(solviVikResponse);
                	}
                }
            };

            // The request and the LOGIN tag travel with the callback, so its handling can tell
            // which call and payload it came from.
            Callback solviVikCallback = new SolviVikCallbackProcessor<>(this.busProvider, request, internalProcessor)
                            .setSolviVikOperation(SolviVikRestMethod.LOGIN)
                            .createCallback();
            solviVikLoginCall.enqueue(solviVikCallback);
        }catch (Exception e){
            e.printStackTrace();
            Timber.d("Error building the request to SolviVik: [%s]", e.getMessage());
        }
    }
    
    /**
     * Throws before any network work when the session has expired, so the caller must log in and
     * retry.
     */
    public void sendReceipt(SolviVikOperationSend.Request request) throws Exception{
    	
    	System.out.println("authInterceptor bearertoken: **********");
    	
    	//query the session
    	if(!this.isSessionValid()){
    		throw new Exception("Session is not valid anymore. Please login again to refresh token");
    	}
    	
    	// The header value comes from the interceptor, set at login, not from the authToken field.
    	final Call solviVikSendReceiptCall = this.solviVikRestAPI.sendReceipt(this.authInterceptor.getBearerToken(), request);
    	
    	SolviVikCallbackProcessor.InternalProcessor<SolviVikOperationSend.Response> internalProcessor = new SolviVikCallbackProcessor.InternalProcessor<SolviVikOperationSend.Response>() {
            @Override
            public void onResponse(Response<SolviVikOperationSend.Response> response) throws Exception {
            	
            	final SolviVikOperationSend.Response solviVikResponse = response.body();
            	Timber.d("Response: %s", solviVikResponse.toString());
            	System.out.println("Response: [" + solviVikResponse.toString() + "]");
            	System.out.println("Response: [" + solviVikResponse.isSuccess() + "]");
            	
            	// The body is posted whether or not it reports success; subscribers must check
            	// isSuccess themselves.
            	busProvider.post(solviVikResponse);
            }
        };

        Callback solviVikCallback = new SolviVikCallbackProcessor<>(this.busProvider, request, internalProcessor)
                        .setSolviVikOperation(SolviVikRestMethod.SEND_OPERATION)
                        .createCallback();
        solviVikSendReceiptCall.enqueue(solviVikCallback);
    }
    
    /**
     * Either date may be null; it is then passed on as a null string instead of being formatted.
     */
    public void listOperations(Date dateFrom, Date dateTo) throws Exception{
    	
    	System.out.println("authInterceptor bearertoken: **********");
		Timber.d("authInterceptor bearertoken: **********");
    	
    	//query the session
    	if(!this.isSessionValid()){
    		throw new Exception("Session is not valid anymore. Please login again to refresh token");
    	}
    	
    	// A new formatter per call, giving a four-digit year, two-digit month and two-digit day in
    	// the device's default time zone.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	String dateFromStr = dateFrom != null ? sdf.format(dateFrom) : null;
    	String dateToStr = dateTo != null ? sdf.format(dateTo) : null;
    	
    	final Call listOperationsCall = this.solviVikRestAPI.listOperations(this.authInterceptor.getBearerToken(), dateFromStr, dateToStr);
    	
    	SolviVikCallbackProcessor.InternalProcessor<SolviVikListOperations> internalProcessor = 
    			new SolviVikCallbackProcessor.InternalProcessor<SolviVikListOperations>() {
            @Override
            public void onResponse(Response<SolviVikListOperations> response) throws Exception {
            	
            	final SolviVikListOperations solviVikResponse = response.body();
            	Timber.d("Response: %s", solviVikResponse.toString());
            	Timber.d("Total: [" + solviVikResponse.getResult().getTotal() + "]");
                Timber.d("Sales: [" + solviVikResponse.getResult().getSales() + "]");
                Timber.d("Transferences: [" + solviVikResponse.getResult().getTransferences() + "]");
            	
            	busProvider.post(solviVikResponse);
            }
        };

        // This request has no body object, so null stands in for the request in the callback.
        Callback solviVikCallback = new SolviVikCallbackProcessor<>(this.busProvider, null, internalProcessor)
                        .setSolviVikOperation(SolviVikRestMethod.LIST_OPERATIONS)
                        .createCallback();
        listOperationsCall.enqueue(solviVikCallback);
    }
    
    /**
     * The token argument is handed unchanged to reversalTransaction; the session check still comes
     * first.
     */
    public void reversalOperation(String token) throws Exception{
    	
    	System.out.println("authInterceptor bearertoken: **********");
		Timber.d("authInterceptor bearertoken: **********");
    	
    	//query the session
    	if(!this.isSessionValid()){
    		throw new Exception("Session is not valid anymore. Please login again to refresh token");
    	}
    	
    	final Call reverseTransactionCall = this.solviVikRestAPI.reversalTransaction(this.authInterceptor.getBearerToken(), token);
    	
    	SolviVikCallbackProcessor.InternalProcessor<SolviVikReversalResponse> internalProcessor = 
    			new SolviVikCallbackProcessor.InternalProcessor<SolviVikReversalResponse>() {
            @Override
            public void onResponse(Response<SolviVikReversalResponse> response) throws Exception {
            	
            	final SolviVikReversalResponse solviVikResponse = response.body();
            	Timber.d("Response: %s", solviVikResponse.toString());
            	Timber.d("Token: [" + solviVikResponse.getResult().getToken() + "]");
            	Timber.d("AuthorizationCode: [" + solviVikResponse.getResult().getAutorization_code() + "]");
            	Timber.d("CardType: [" + solviVikResponse.getResult().getCard_type() + "]");
            	
            	busProvider.post(solviVikResponse);
            }
        };

        // Tagged REVERAL_OPERATION, the spelling the enum uses.
        Callback solviVikCallback = new SolviVikCallbackProcessor<>(this.busProvider, null, internalProcessor)
                        .setSolviVikOperation(SolviVikRestMethod.REVERAL_OPERATION)
                        .createCallback();
        reverseTransactionCall.enqueue(solviVikCallback);
    }
    
    /**
     * Restores token and expiry from the settings file. It is synchronized with saveSolviVikSession,
     * so a load never interleaves with a write.
     */
    public synchronized void loadSolvivikSession(){
    	DefaultHashMap<String, Object> settings = JsonSettings.loadJson(context, ".settings", SETTINGS);
    	Timber.d("Loading SolviVik Session data ...");
    	
    	this.authToken = (String)settings.get(PREFIX + "authToken");
    	Timber.d("authToken **********");
    	
    	Object expiry = settings.get(PREFIX + "tokenExpiry");
    	Timber.d("expiry %s", expiry);
    	// If the stored value is not a Long, the ClassCastException is caught and tokenExpiry
    	// keeps its previous value.
    	try{
    		this.tokenExpiry = (Long)expiry;
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Reads the whole file, overwrites only the two prefixed keys and writes it back, so other
     * entries in the same file are kept.
     */
    public synchronized void saveSolviVikSession(){
    	
    	DefaultHashMap<String, Object> settings = JsonSettings.loadJson(context, ".settings", SETTINGS);
    	
    	settings.put(PREFIX + "authToken", authToken);
    	settings.put(PREFIX + "tokenExpiry", tokenExpiry);
    	
    	JsonSettings.saveJson(context, settings, ".settings", SETTINGS);
    	Timber.d("Guardando authToken: **********");
    	Timber.d("Guardando tokenExpiry: %s", tokenExpiry);
    }
    
    /**
     * Nulls both values and persists them, so isSessionValid stays false until the next successful
     * login.
     */
    public void clearSession(){
    	this.authToken = null;
    	this.tokenExpiry = null;
    	
    	this.saveSolviVikSession();
    }
    
    public boolean isSessionValid(){
    	Long currentTime = new Date().getTime();
    	Timber.d("currentTime: %s", currentTime);
    	Timber.d("tokenExpiry: %s", this.tokenExpiry);
    	// The comparison is strict: with an expiry of 1000 ms, a current time of 999 gives true
    	// and 1000 gives false.
    	return this.tokenExpiry != null && this.tokenExpiry > currentTime;
    }

	/**
	 * Later resource and settings reads use the new context.
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
