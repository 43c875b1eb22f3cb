/*
 * Gathers the fixed strings and numbers used to build and check HTTP requests and responses: OAuth
 * and form field names, header names and values, path and query keys, date-time patterns,
 * timeouts, status codes and build names. Every member is static and read through the class name.
 * HTTP_STATUS_5XX groups the server-error codes into a set for membership tests. Several constants
 * share one value under different names (Content-Type, id, DELETE, subsets, vin), so either name
 * yields the identical string.
 */
package com.renlevia.connect.shared.commons.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class SXMTelematicsConstants {

  /**
   * The private constructor, together with the final modifier on the class, leaves no way to
   * create or subclass an instance.
   */
  private SXMTelematicsConstants() {
  }

  /**
   * OAUTH_CONTENT_TYPE has the same value as HEADER_KEY_CONTENT_TYPE, so either constant gives the
   * identical header name.
   */
  public static final String OAUTH_COUNTRY_CODE = "countryCode";
  public static final String OAUTH_DEVICE_ID = "deviceId";
  public static final String OAUTH_OS_VERSION = "osVersion";
  public static final String OAUTH_PREF_LANGUAGE = "preferredLanguage";
  public static final String OAUTH_SYSTEM_NAME = "systemName";
  public static final String OAUTH_DEVICE_MODEL = "deviceModel";
  public static final String OAUTH_CONTENT_TYPE = "Content-Type";

  public static final String PATH_PARTY_ID = "partyId";
  /**
   * These are kept as literal text: the plus signs in email+eq+ are part of the value, so
   * appending an address gives email+eq+ followed by that address, with no encoding applied by
   * this class.
   */
  public static final String QUERY_EMAIL_FILTER_PREFIX = "email:";
  public static final String QUERY_FILTER = "_queryFilter";
  public static final String QUERY_FILTER_PREFIX = "email+eq+";

  public static final String PATH_TENANT_ID = "tenantId";

  public static final String PATH_ID = "id";

  public static final String TSP_ID = "tspId";

  public static final String REQUESTED_STATE = "requestedState";

  public static final String HEADER_KEY_AUTHORIZATION = "Authorization";
  public static final String HEADER_KEY_CONTENT_TYPE = "Content-Type";
  public static final String HEADER_KEY_CONTENT_LENGTH = "Content-Length";
  public static final String HEADER_KEY_ACCEPT = "Accept";
  public static final String HEADER_KEY_NNA_TOKEN_KEY = "nna_token";
  public static final String HEADER_KEY_ACCOUNT_ID = "account_id";
  public static final String HEADER_KEY_X_CV_APIKEY = "CV-ApiKey";
  public static final String HEADER_KEY_X_CV_CONVERSATIONID = "CV-ConversationId";
  public static final String HEADER_KEY_X_CV_SESSIONID = "CV-SessionId";
  public static final String HEADER_KEY_X_CLIENT_TOKEN = "X-client-token";
  public static final String HEADER_KEY_X_CLIENT_OS_VERSION = "X-client-os-version";
  public static final String HEADER_KEY_X_CLIENT_APPLICATION_TYPE = "X-client-application-type";
  public static final String HEADER_KEY_X_CLIENT_APPLICATION_NAME = "X-client-application-name";
  public static final String HEADER_KEY_X_CLIENT_OS_TYPE = "X-client-os-type";
  public static final String HEADER_KEY_X_USER_ID = "X-user-id";
  public static final String HEADER_KEY_X_CLIENT_DEVICE_ID = "X-client-device-id";
  /**
   * The override's DELETE value is held both here and in HTTP_METHOD_DELETE, so the two constants
   * compare equal.
   */
  public static final String HEADER_KEY_X_HTTP_METHOD_OVERRIDE = "X-Http-Method-Override";
  public static final String HEADER_KEY_X_HTTP_METHOD_DELETE = "DELETE";
  public static final String KEY_PROOF_DOC = "proofDoc";
  public static final String KEY_REFERENCE_DETAILS = "ReferenceDetails";

  public static final String KEY_HEADER_DESCRIPTION = "description";

  public static final String HTTP_METHOD_DELETE = "DELETE";

  /**
   * These are SimpleDateFormat patterns: the quoted T is emitted literally, Z renders a numeric
   * offset such as +0530, and EEEE gives the full weekday name such as Monday.
   */
  public static final String SUPPORTED_DATE_TIME_ZONE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
  public static final String SUPPORTED_TIME_ZONE_FORMAT = "HH:mm:ssZ";
  public static final String SUPPORTED_TIME_FORMAT = "HH:mm:ss";
  public static final String SUPPORTED_DAY_FORMAT = "EEEE";

  // Http Connection timeOut value
  public static int HTTP_CONNECTION_TIMEOUT_VALUE = 90;
  /**
   * The read and write timeouts share one value, and no unit is given here, so the code that
   * applies them decides how they are read.
   */
  public static final int HTTP_READ_TIMEOUT_VALUE = 60;
  public static final int HTTP_WRITE_TIMEOUT_VALUE = 60;

  // HTTP Status Codes.
  public static final int HTTP_STATUS_SUCCESS = 200;
  /**
   * These are int constants with constant initializers, so Java inlines them into callers at
   * compile time; callers must be recompiled after a value changes.
   */
  public static final int HTTP_STATUS_CREATED = 201;
  public static final int HTTP_STATUS_ACCEPTED = 202;

  public static final int HTTP_STATUS_BAD_REQUEST = 400;
  public static final int HTTP_STATUS_UNAUTHORIZED = 401;
  public static final int HTTP_STATUS_FORBIDDEN = 403;
  public static final int HTTP_STATUS_NOT_FOUND = 404;
  public static final int HTTP_STATUS_NOT_ACCEPTABLE = 406;
  public static final int HTTP_STATUS_METHOD_NOT_ALLOWED = 405;
  public static final int HTTP_STATUS_MISSING_HEADERS = 412;
  public static final int HTTP_STATUS_UNSUPPORTED_MEDIA_TYPE = 415;
  public static final int HTTP_STATUS_TOO_MANY_REQUESTS = 429;

  public static final int HTTP_STATUS_SERVER_ERROR = 500;
  public static final int HTTP_STATUS_NOT_IMPLEMENTED = 501;
  public static final int HTTP_STATUS_BAD_GATEWAY = 502;
  public static final int HTTP_STATUS_SERVICE_UNAVAILABLE = 503;
  public static final int HTTP_STATUS_GATEWAY_TIMEOUT = 504;

  /**
   * These are form field names for a password grant. VALUE_GRANT_TYPE and VALUE_SCOPE are the
   * values paired with grant_type and scope, and VALUE_GRANT_TYPE has the same text as
   * FIELD_PASSWORD.
   */
  public static final String FIELD_CLIENT_ID = "client_id";
  public static final String FIELD_USERNAME = "username";
  public static final String FIELD_PASSWORD = "password";
  public static final String FIELD_CLIENT_SECRET = "client_secret";
  public static final String FIELD_GRANT_TYPE = "grant_type";
  public static final String VALUE_GRANT_TYPE = "password";
  public static final String FIELD_SCOPE = "scope";
  public static final String VALUE_SCOPE = "openid";

  public static final String CV_APPID = "CV-APPID";
  public static final String CV_OS_Type = "CV-OS-Type";
  public static final String CV_TSP = "CV-TSP";

  public static final String PATH_KEY_VIN = "vin";
  public static final String PATH_KEY_ACCOUNT_ID = "accountId";
  public static final String PATH_KEY_SERVICE_REQ_ID = "serviceRequestId";
  public static final String PATH_KEY_ID = "id";
  public static final String PATH_KEY_GEOFENCE_ID = "geofenceId";
  public static final String PATH_KEY_Q = "q";
  public static final String PATH_KEY_UNLINK = "unlinkReason";
  public static final String PATH_KEY_SERVICE_REQ_ID_EV = "svcReqId";
  public static final String PATH_KEY_SUBSETS = "subsets";
  public static final String PATH_KEY_END_DATE = "end";
  public static final String PATH_KEY_START_DATE = "start";
  public static final String PATH_KEY_AGGREGATOR = "aggregatorType";
  public static final String PATH_KEY_START_DATE_TIME = "startDateTime";
  public static final String PATH_KEY_END_DATE_TIME = "endDateTime";

  public static final String QUERY_KEY_SUBSETS = "subsets";
  public static final String QUERY_KEY_VIN = "vin";
  public static final String QUERY_KEY_LIMIT = "limit";
  public static final String QUERY_KEY_STATUS = "status";
  public static final String QUERY_KEY_SERVICE_TYPE = "serviceType";
  public static final String QUERY_KEY_GEOFENCE_TYPE = "geofenceAlertType";
  /**
   * This one is a number, not a key: it is the value paired with the limit query key.
   */
  public static final int QUERY_KEY_LIMIT_VALUE = 100;

  public static final String GEOFENCE_TYPE_CIRCULAR = "CIRCULAR";

  public static final String HEADER_VALUE_CONTENT_TYPE = "application/json";
  public static final String HEADER_VALUE_CONTENT_TYPE_IMAGE_JPEG = "image/jpeg";
  public static final String HEADER_VALUE_X_CLIENT_OS_VERSION_PREFIX = "APK_";
  /**
   * The value has a leading and a trailing space, so appending a token abc gives " Bearer abc",
   * with the token already separated from the word.
   */
  public static final String HEADER_VALUE_AUTHORIZATION_PREFIX = " Bearer ";
  public static final String HEADER_VALUE_X_CV_APP_TYPE = "MOBILE";
  public static final String HEADER_VALUE_ACCEPT = "application/json";

  public static final String BUILD_PRODUCTION = "production";
  public static final String BUILD_STAGGING = "staging";
  public static final String BUILD_DEV = "devInt";
  public static final String BUILD_SIT = "sit";
  public static final String BUILD_JIT = "jit";
  public static final String BUILD_MOCK = "mock";
  public static final String BUILD_RELEASE = "release";
  /**
   * The set is built once when the class loads, from the five 5xx constants above. contains(503)
   * is true, but contains(505) is false because only the listed codes are members, so this is not
   * a check for every 5xx value.
   */
  public static final Set<Integer> HTTP_STATUS_5XX =
      new HashSet<>(Arrays.asList(HTTP_STATUS_SERVER_ERROR, HTTP_STATUS_NOT_IMPLEMENTED, HTTP_STATUS_BAD_GATEWAY,
          HTTP_STATUS_SERVICE_UNAVAILABLE, HTTP_STATUS_GATEWAY_TIMEOUT));

  public static final String HEADER_KEY_X_CV_APP_TYPE = "CV-AppType";
  public static final String LANGUAGE = "Language";
  public static final String COUNTRY = "Country";
  public static final String BRAND = "Brand";
}
