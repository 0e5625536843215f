/*
 * Collects the fixed strings that the smart platform client works with: the gateway address, a
 * request and reply type code for each operation, two-character field ids, result codes,
 * preference key names, two regular expressions, a timestamp pattern, the parts of an RSA public
 * key and the API version. All fields are public static final and other classes read them
 * directly. For example, SmartRequestEvent copies VERSION_API into every new message.
 */
package mx.welrivex.scorpion.smart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Every value is set when the class is first initialized, so BASE_URL reads the scorpion.url.smart
 * system property only once; setting that property afterwards does not change it.
 */
public class SmartConstants {
    /**
     * Address of the smart platform: the setting scorpion.url.smart, this address by default.
     */
    public static final String BASE_URL = System.getProperty("scorpion.url.smart", "https://smart-gateway.example:12001/");

    // mandato CONSULTA SALDO
    public static final String TY_CONSULTA_SALDO = "010100";
    /**
     * For each pair from here down to CATALOGOS, the reply type is the request type with its last
     * digit changed from 0 to 1. For example, TY_CONSULTA_SALDO 010100 is answered by
     * RTY_CONSULTA_SALDO 010101.
     */
    public static final String RTY_CONSULTA_SALDO = "010101";
    // mandato CONSULTA SALDO Y VENTA
    public static final String TY_VENTA_SALDO = "010200";
    public static final String RTY_VENTA_SALDO = "010201";
    // mandato VENTA PRECIO ESPEFICICO
    public static final String TY_VENTA = "030100";
    public static final String RTY_VENTA = "030101";
    // mandato CANCELACION
    public static final String TY_CANCELACION = "030700";
    public static final String RTY_CANCELACION = "030701";
    // mandato REVERSO
    public static final String TY_REVERSO = "030800";
    public static final String RTY_REVERSO = "030801";
    // mandato SALDO POR COBRAR
    public static final String TY_SALDO_POR_COBRAR = "051000";
    public static final String RTY_SALDO_POR_COBRAR = "051001";
    // mandato AUTENTICACION
    public static final String TY_AUTENTICACION = "000100";
    public static final String RTY_AUTENTICACION = "000101";
    // mandato CAMBIO PASSWORD
    public static final String TY_CAMBIAR_PASSWORD = "000200";
    public static final String RTY_CAMBIAR_PASSWORD = "000201";
    // mandato INICIALIZACION LLAVES
    public static final String TY_INICIALIZACION_LLAVES = "031000";
    public static final String RTY_INICIALIZACION_LLAVES = "031001";
    // mandato CATALOGOS
    public static final String TY_CATALOGOS = "000300";
    public static final String RTY_CATALOGOS = "000301";

    public static final String TY_RECUPERACION_PASSWORD = "000501";
    public static final String RTY_RECUPERACION_PASSWORD = "000501";
    public static final String TY_SOLICITUD_PASSWORD= "000500";
    public static final String RTY_SOLICITUD_PASSWORD = "000500";
    // mandato ULTIMA TRANSACCION

    public static final String TY_ULTIMA_TRANSACCION = "000400";
    public static final String RTY_ULTIMA_TRANSACCION = "000401";

    //------------- IDS TRANSACCIONALES -------------------------
    public static final String ID_CUENTA_TRANSACCION = "00";
    public static final String ID_FECHA_EXPIRACION = "01";
    public static final String ID_TRACK2 = "03";
    public static final String ID_4DIGITOS = "04";
    public static final String ID_MONTO_TRANSACCION = "05";
    public static final String ID_DATOS_SALDO = "75";
    public static final String ID_TRACK1 = "02";
    public static final String ID_EMAIL_REGISTRO = "73";
    public static final String ID_TIME_OUT = "11";
    public static final String ID_USER_NAME = "12";
    public static final String ID_USER_PASSW = "13";
    public static final String ID_RANDOM_KEY= "14";
    public static final String ID_RESPUESTA_HOST= "15";
    public static final String ID_MODO_ENTRADA = "16";
    public static final String ID_TERMINAL_CAPABILITIES = "17";
    public static final String ID_STAN= "19";

    public static final String ID_TIPO_REVERSO= "21";
    public static final String ID_NEW_PASSW = "22";
    public static final String ID_CARD_HOLDER = "37";
    public static final String ID_VENTA_TAE = "35";
    public static final String ID_SALDO_TAE = "42";
    public static final String ID_AFILIACION = "67";
    public static final String ID_TIPO_POS ="68";
    public static final String ID_PUNTO_VENTA ="68";
    public static final String ID_CODIGO_PAIS = "64";
    public static final String ID_CODIGO_MONEDA = "65";
    public static final String ID_INFO_BIN= "55";
    public static final String ID_INFO_CIFRADO= "69";
    public static final String ID_INICIALIZACION_LLAVES = "70";

    public static final String ID_CODIGO_TEMPORAL= "74";
    public static final String ID_FECHA_TRANSFERENCIA = "76";
    public static final String ID_DATOS_TRANSACCION = "33";


    //-------------------------------
    public static final String RC_PETICION_PROCESADA_CORRECTAMENTE = "00";
    public static final String RC_PETICION_DENEGADA_AUTORIZADOR = "01";
    public static final String RC_PETICION_DENEGADA_SMART = "02";
    public static final String RC_SIN_RESPUESTA_AUTORIZADOR = "04";
    public static final String RC_PETICION_MAL_FORMADA = "05";
    /**
     * This code is four characters long, while the other result codes have two, so compare the
     * whole string rather than a two-character prefix.
     */
    public static final String RC_SALDO_INSUFICIENTE = "1347";
    public static final String RC_SERVICIO_NO_DISPONIBLE = "07";
    public static final String RC_STAN_REPETIDO = "08";
    public static final String RC_RESTABLECER_PASSWORD = "09";
    public static final String RC_USUARIO_DESCONOCIDO = "10";// usuario o contrasena no válida
    public static final String RC_INGRESO_NIP = "11";
    public static final String RC_MAS_INFORMACION = "12";
    public static final String RC_DENEGADO_FRAUDE = "13";
    public static final String RC_COMPLETAR_INFORMACION = "94";
    public static final String RC_TRNSACCION_NO_CONCLUIDA = "95";//transaccion pendiente con el mismo stan;
    /**
     * Matches three fields, each followed by the literal text <FS>. For A<FS>B<FS>C<FS>, groups 1
     * to 3 are A, B and C. The .+ groups are greedy, so with a fourth field, as in
     * A<FS>B<FS>C<FS>D<FS>, group 1 becomes A<FS>B.
     */
    public static final String REGEX_BOLSA_SALDO = "(.+)<FS>(.+)<FS>(.+)<FS>";

    //------- Nombre de las variables que setearemos en el Prefs
    public static final String K_RANDOM_KEY  = "randomKey";
    public static final String K_LLAVE_COMPUESTA  = "llaveCompuesta";
    public static final String K_SERIAL_POS = "serial_pos";
    public static final String K_CLIENT_ID = "client_id";
    public static final String K_LAST_SERVER_KEY  = "lastServerKey";
    public static final String K_DEVICE_TIME  = "deviceTime";
    public static final String K_STAN = "stan";
    public static final String K_USER_NAME = "usernmae";

    public static final String K_LAST_REF_CLIENT_NUM = "lastRefClientNum";

    /**
     * The pattern yields 14 digits with no separators: a two-digit day, a two-digit month and a
     * four-digit year, then the 24-hour hour, the minutes and the seconds.
     */
    public static final DateFormat DEVICE_TIME_FORMAT = new SimpleDateFormat("ddMMyyyyHHmmss");
    /**
     * The ^ binds only to the first alternative. The pattern matches either text that starts with
     * TAE|, one or more word characters and | followed by anything, or a comma-separated digit
     * list such as 10,20,50. For example, TAE|X1|rest matches the first branch.
     */
    public final static String REGEX_CATALOGO = "^TAE\\|\\w+\\|.*|\\d+(,\\d+)*";
    /**
     * Hex digits of the public exponent that pairs with the modulus in RSA_MODULO.
     */
    public final static String RSA_EXPONENTE = "010001";
    public final static String RSA_MODULO ="ACD53F4BE9665DF48A2A1E39F4E7CDFAA0833AD986DD09831E519974D4E0228F43D9E58AE9ECEE865093D12E3EA576337C431F95C1C979784B8BDC93F244E072631339E8208CC5DF1377CB10E5018842DA9889856190F339CE8344FA906B67738BE292206EFAB71D33A5FC7EB1C3DBEC2F9A1A59B286C2B30C5E2FA0980D65A9";
    /**
     * SmartRequestEvent writes this into wsMessage.version of each request it builds, so changing
     * it changes the version that every new request declares.
     */
    public final static String VERSION_API = "1.3";

}
