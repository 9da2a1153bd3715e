/*
 * Connects the core registration service to the service client. It lazily loads country and
 * user-type lists from the server into a cached RegistrationOptions session, checks and submits
 * new-user registrations, fetches the current user's registration details and stores passwords
 * through account access. listEntries, listUsers, getUserInfo and fetchRegistrationInfo all go
 * through openSession, which builds the session once per adapter and then reuses it. register
 * checks the grounded flag, scrambles each request field, sends the request and hands the raw
 * server reply to RegistrationResultParser. The static debugMode flag changes how
 * checkRegistration reports failures.
 */
package com.sonyericsson.cs.ma3.core.adapter.registration;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.Scrambler;
import com.sonyericsson.cs.ma3.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.core.auth.AuthException;
import com.sonyericsson.cs.ma3.core.service.AdapterException;
import com.sonyericsson.cs.ma3.core.registration.Country;
import com.sonyericsson.cs.ma3.core.registration.RegistrationContext;
import com.sonyericsson.cs.ma3.core.registration.RegistrationRequest;
import com.sonyericsson.cs.ma3.core.registration.RegistrationResult;
import com.sonyericsson.cs.ma3.core.registration.RegistrationService;
import com.sonyericsson.cs.ma3.core.registration.State;
import com.sonyericsson.cs.ma3.core.registration.UserType;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountAccess;
import com.sonyericsson.cs.ma3.serviceclient.core.account.AccountException;
import com.sonyericsson.cs.ma3.serviceclient.core.account.DefaultAccountAccess;
import com.sonyericsson.cs.ma3.serviceclient.core.account.RegistrationValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.SecureStorage;
import com.sonyericsson.cs.ma3.serviceclient.core.storage.SecureStorageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServiceRequests2;
import com.sonyericsson.cs.ma3.api.service.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.requests.RegisterUserRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.requests.StaticDataTask;
import com.sonyericsson.cs.ma3.serviceclient.model.StaticData;

import java.util.List;

/**
 * A class for registering users. Using RegistrationOptions helper class to do the work.
 */
public class RegistrationAdapter implements RegistrationService {

    private static final Logger log = LoggerFactory.getLogger();

    /**
     * Server id handed to StaticDataTask when the session's static data is loaded.
     */
    private final int serverId;

    /**
     * Cached session that stays null until the first successful openSession call and is read and
     * written only under that method's lock.
     */
    private RegistrationOptions session;

    /**
     * Public and static, so it is shared by every adapter instance; when true, checkRegistration
     * reports each recognised failure as UNRECOGNIZED_ERROR instead of its own result.
     */
    public static boolean debugMode = false;

    /**
     * Log and exception message texts indexed by position, filled once by the static initializer
     * before any instance can use them.
     */
    private static final String[] strings;

    static {
        // Strings are kept XOR-encoded and decoded on class load
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with one of five keys picked by its index mod 5, so the key sequence
     * repeats every five characters and the length is kept; the result is interned so equal texts
     * share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public RegistrationAdapter(int serverId) {
        this.serverId = serverId;
        session = null;
    }

    /**
     * Returns the cached session or builds it by sending a StaticDataTask. On a reported error or
     * a ServiceException or ClientException it logs, throws AdapterException and leaves session
     * null, so the next call tries again. Being synchronized keeps two callers from loading the
     * data at the same time.
     */
    private synchronized RegistrationOptions openSession() throws AdapterException {
        if (session != null) {
            return session;
        }

        StaticDataTask service = new StaticDataTask(serverId);

        try {
            log.debug(strings[4]);
            // handleResponse returns null on success and the server's error text otherwise.
            String error = service.handleResponse(ServiceRequests2.send(service, null));
            if (error != null) {
                log.error(ErrorCodes.EC_B5_016, strings[2] + error);

                throw new AdapterException(strings[1], error);
            } else {
                log.debug(strings[0]);
            }

            StaticData info = service.getStaticData();

            // The country and user-type lists captured here are reused by every later call on this
            // adapter.
            session = new RegistrationOptions(serverId, info.getCountries(), info.getUserTypes());

            return session;

        } catch (ServiceException | ClientException e) {

            log.errorWithCause(ErrorCodes.EC_B5_017, strings[3] + e.getMessage(), e);

            throw new AdapterException(strings[1], e.getMessage(), e);

        }
    }

    public List<Country> listEntries() throws AdapterException {
        return openSession().getCountries();
    }

    public List<UserType> listUsers() throws AdapterException {
        return openSession().getUserTypes();
    }

    /**
     * Does quick test for checking if the given registration details would match with a new user
     * during actual registration.
     *
     * @param userInfo registration details that would be used
     * @return RegistrationResult indicating whether it would be ok to proceed with these
     * registration details
     */
    public RegistrationResult checkRegistration(RegistrationRequest userInfo) {
        // Request fields are converted to the data form that RegistrationValidator checks.
        DataUserRegistrationInfo detailsToCheck = RegistrationOptions.toRegistrationInfo(userInfo);

        RegistrationResult result = RegistrationResult.OK;

        // Validator codes 4, 2, 1, 5 and 3 map to RETRY, PWD_ALREADY_USED, NOT_UNIQUE,
        // COMMUNICATION_ERROR and UNRECOGNIZED_ERROR; for example code 2 returns PWD_ALREADY_USED,
        // but with debugMode on it breaks out and the method returns UNRECOGNIZED_ERROR.
        switch (RegistrationValidator.validate(detailsToCheck).getCode()) {
            case 4:
                result = RegistrationResult.RETRY;
                if (debugMode) {
                    break;
                } else {
                    return result;
                }
            case 2:
                result = RegistrationResult.PWD_ALREADY_USED;
                if (debugMode) {
                    break;
                } else {
                    return result;
                }
            case 1:
                result = RegistrationResult.NOT_UNIQUE;
                if (debugMode) {
                    break;
                } else {
                    return result;
                }
            case 5:
                result = RegistrationResult.COMMUNICATION_ERROR;
                if (debugMode) {
                    break;
                } else {
                    return result;
                }
            case 3:
                result = RegistrationResult.UNRECOGNIZED_ERROR;
                if (debugMode) {
                    break;
                } else {
                    return result;
                }
            // Any other code, such as 0, returns the initial OK.
            default:
                return result;
        }

        // In debug mode every recognised failure is reported as unrecognized
        return RegistrationResult.UNRECOGNIZED_ERROR;
    }

    /**
     * Performs network query for fulfilling a RegistrationRequest with the collected data.
     *
     * @return RegistrationRequest filled with current user's information
     */
    public RegistrationRequest fetchRegistrationInfo() throws AdapterException {
        // Get the user's registration info from the server
        GetUserRegistrationInfoRequest getUserRegistrationInfoRequest =
                new GetUserRegistrationInfoRequest();
        RegistrationContext context;
        DataUserRegistrationInfo dataUserRegistrationInfo;
        try {
            // Authenticated send; a reply of any other type is turned into an exception carrying
            // its text so the catch below wraps it like every other failure.
            ServerResponse resp = ServiceRequests2.sendAuthenticated(getUserRegistrationInfoRequest);
            if (resp instanceof GetUserRegistrationInfoResponse) {
                dataUserRegistrationInfo = ((GetUserRegistrationInfoResponse) resp).getUserRegistrationInfo();
            } else {
                throw new Exception(resp.toString());
            }
            // The context is built from the locally stored msisdn, not from the server's data.
            String deviceId = ClientSettings.getInstance().getMsisdn();

            context = new RegistrationContext(deviceId);

            return openSession().fromRegistrationInfo(dataUserRegistrationInfo, context);
        } catch (Exception ex) {
            log.errorWithCause(ErrorCodes.EC_B5_047, strings[9] + ex.getMessage(), ex);
            throw new AdapterException(strings[1], strings[8] + ex.getMessage(), ex);
        }
    }

    /**
     * Registers a new user on the server with the given registration details.
     */
    public RegistrationResult register(RegistrationRequest result) {
        // Grounded users are not allowed to register
        if (!isAllowed()) {
            return RegistrationResult.DENIED;
        }

        // Username, context, user type and country are dereferenced directly and must be non-null;
        // email, street and state may be null and fall back to null, an empty string or 0.
        String userName = result.getUsername().getValue();
        String pass = result.getContext().getAuthCode();
        String userType = result.getUserType().getName();
        String msisdn = result.getMobilePhone();
        String phoneCountryCode = "";
        String firstName = result.getFirstName();
        String lastName = result.getLastName();
        long dob = 0L;
        String email = result.getEmail() == null ? null : result.getEmail().getAddress();
        String phone = result.getOfficePhone();
        String street = "";
        if (result.getStreet() != null) {
            street = result.getStreet();
        }
        String city = result.getCity();
        State state = result.getState();
        ClientSettings s = ClientSettings.getInstance();
        String deviceId = s.getMsisdn();
        byte[] mcCode = null;
        // A cipher code is only requested for an msisdn other than the stored one
        if (!msisdn.equals(deviceId)) {
            mcCode = com.sonyericsson.cs.ma3.common.security.CipherCodeGenerator.generate(msisdn);
        }

        long stateId = 0;
        if (state != null) {
            stateId = state.getId();
        }

        long countryId = result.getCountry().getId();
        // Fields the request object does not collect are sent as fixed empty strings, zero or
        // false.
        String bacId = "";
        String birthYear = "";
        String parentsEmailAddress = "";

        boolean agreeMarketingTerms = false;

        Scrambler scrambler = new Scrambler();

        // Text fields go through scramble and numbers through scrambleNumber, while mcCode and the
        // marketing flag are passed unscrambled.
        RegisterUserRequest request = new RegisterUserRequest(scrambler.scramble(userName), scrambler.scramble(pass),
                scrambler.scramble(userType), mcCode, scrambler.scramble(phoneCountryCode),
                scrambler.scramble(firstName), scrambler.scramble(lastName), scrambler.scramble(birthYear),
                scrambler.scrambleNumber(dob),
                scrambler.scramble(email), scrambler.scramble(phone), scrambler.scramble(street),
                scrambler.scramble(city),
                scrambler.scrambleNumber(stateId), scrambler.scrambleNumber(countryId), scrambler.scramble(bacId),
                scrambler.scramble(parentsEmailAddress), agreeMarketingTerms);

        try {
            log.debug(strings[5]);
            // parseResponse yields null on success and the server's error text otherwise.
            String raw = request.parseResponse(ServiceRequests2.send(request, null));

            if (raw != null) {

                log.info(strings[7] + raw);

            } else {

                // The stored msisdn is switched only after a successful registration that used a
                // new number.
                if (mcCode != null) {
                    s.setMsisdn(msisdn);
                    if (debugMode) {
                        log.info(strings[7] + raw);
                    }
                }
            }

            // Both branches end here; the parser maps null to OK and error text to a failure
            // result.
            return RegistrationResultParser.toResult(raw);

        } catch (Exception e) {
            log.errorWithCause(ErrorCodes.EC_B5_048, strings[6] + e.getMessage(), e);
        }
        return RegistrationResult.UNRECOGNIZED_ERROR;
    }

    /**
     * Passes the password of the given registration context on to the account access.
     * A failure there is rethrown as an AuthException.
     */
    public void setPassword(RegistrationContext context) throws AuthException {
        // Fresh storage and account access are created on each call, sharing no state with the
        // session.
        SecureStorage service = SecureStorageFactory.create();
        AccountAccess access = new DefaultAccountAccess(service);
        String password = context.getAuthCode();
        try {
            access.setPassword(password);
        } catch (AccountException e) {
            throw new AuthException(e.getMessage(), e);
        }
    }

	public UserType getUserInfo(String messagingAnywhereId) throws AdapterException {
        // Looks up the user type whose name matches the given id in the cached session, loading
        // the session first if needed.
        return openSession().getUserTypeByName(messagingAnywhereId);
    }

    public boolean isAllowed() {
        // Grounded users are not allowed to register
        boolean isGroundedUser = ClientSettings.getInstance().isGrounded();
        return !isGroundedUser;
    }
}
