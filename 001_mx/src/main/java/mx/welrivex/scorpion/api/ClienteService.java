/*
 * Retrofit interface for client calls: registration, one-time codes, login and logout, profile
 * reads and updates, item and credit requests, ticket submission, client lookup, promotions
 * sign-up and push-token registration. Calls for an authenticated user carry the session value in
 * a Token header, and the rest send only form fields or nothing. Paths begin with a slash, so
 * Retrofit resolves them from the host root of the base URL and drops any path the base URL has.
 */
package mx.welrivex.scorpion.api;

import java.util.List;

import mx.welrivex.scorpion.api.events.MessageResponse;
import mx.welrivex.scorpion.model.Cliente;
import mx.welrivex.scorpion.model.Token;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClienteService {

    /**
     * Retrofit leaves null field values out of the form, so any of these can be passed as null to
     * omit it; fechaNacimiento goes as the Long's decimal text.
     */
    @POST("/api/cliente/registro") @FormUrlEncoded
    Call<MessageResponse> registro(@Field("nombre") String nombre,
                                   @Field("apellidoPaterno") String apellidoPaterno,
                                   @Field("apellidoMaterno") String apellidoMaterno,
                                   @Field("fechaNacimiento") Long fechaNacimento,
                                   @Field("giroNegocio") String giroNegocio,
                                   @Field("telefono") String telefono,
                                   @Field("mail") String mail);

    @POST("/api/app/nav/log") @FormUrlEncoded
    Call<MessageResponse> registrarNavLog(@Field("log") String log);

    /**
     * enviarOtp and enviarOtpPromotor post the same tel field to different paths, one under
     * cliente and one under promotor.
     */
    @POST("/api/cliente/enviarOtp") @FormUrlEncoded
    Call<MessageResponse> enviarOtp(@Field("tel") String telefono);

    @POST("/api/promotor/enviarOtp") @FormUrlEncoded
    Call<MessageResponse> enviarOtpPromotor(@Field("tel") String telefono);

    @POST("/api/cliente/validarOtp") @FormUrlEncoded
    Call<MessageResponse> validarOtp(@Field("tel") String telefono, @Field("otpCode") String otpCode);

    @POST("/api/cliente/login") @FormUrlEncoded
    Call<Token> login(@Field("numero") String tel, @Field("nip") String nip);

    @GET("/api/cliente/logout")
    Call<Void> logout(@Header("Token") String token);

    @GET("/api/cliente")
    Call<Cliente> getCliente(@Header("Token") String token);

    /**
     * postActualizar and postInformacionSeguro send the Cliente as the request body, serialized by
     * the converter set on the Retrofit instance rather than as form fields.
     */
    @POST("/api/cliente/actualizar")
    Call<Void> postActualizar(@Header("Token") String token, @Body Cliente cliente);

    @POST("/api/cliente/seguros")
    Call<Void> postInformacionSeguro(@Header("Token") String token, @Body Cliente cliente);

    /**
     * idCatalogo is typed Number, so any numeric type can be passed, and it is written in its text
     * form.
     */
    @POST("/api/peticion/item") @FormUrlEncoded
    Call<Void> peticionItem(@Header("Token") String token, @Field("idCatalogo") Number idCatalogo);

    @POST("/api/peticion/credito") @FormUrlEncoded
    Call<Void> peticionCredito(@Header("Token") String token,
                               @Field("nombre") String nombre,
                               @Field("domicilio") String domicilio,
                               @Field("numero") String numero,
                               @Field("colonia") String colonia,
                               @Field("delegacion") String delegacion,
                               @Field("telefono") String telefono,
                               @Field("sucursal") String sucursal,
                               @Field("credito") String credito);

    @POST("/api/ticket") @FormUrlEncoded
    Call<Void> postTicket(@Field("correo") String correo,
                          @Field("nombre") String nombre,
                          @Field("fecha") Long fecha,
                          @Field("ultimos4Digitos") String ultimos4Digitos,
                          @Field("marcaTarjeta") String marcaTarjeta,
                          @Field("tipoTarjeta") String tipoTarjeta,
                          @Field("monto") String monto,
                          @Field("referencia") String referencia,
                          @Field("autorizacion") String autorizacion,
                          @Field("afiliacion") String afiliacion,
                          @Field("vencimientoTarjeta") String vencimientoTarjeta,
                          @Field("imagen") String imagen
    );

    /**
     * findClientes and findCliente differ by one letter in the path: the first searches by nombre
     * and returns a list, the second looks up one client by numero.
     */
    @GET("/api/clientes/find")
    Call<List<Cliente>> findClientes(@Header("Token") String token, @Query("nombre") String nombre);

    @GET("/api/cliente/find")
    Call<Cliente> findCliente(@Header("Token") String token, @Query("numero") String numero);

    @POST("/api/promotor/afiliacionPromociones") @FormUrlEncoded
    Call<MessageResponse> afiliacionPromociones(@Field("nombre") String nombre, @Field("cte") String numeroCliente, @Field("telefono") String telefono, @Field("empresa") String empresa);

    /**
     * The gcm value goes as a form field and the session in the Token header; invalidarGcm posts
     * only the gcm value with no Token header.
     */
    @POST("/api/push") @FormUrlEncoded
    Call<Void> postGcmToken(@Field("gcm") String gcm, @Header("Token") String token);

    @POST("/api/push/remove") @FormUrlEncoded
    Call<Void> invalidarGcm(@Field("gcm") String gcm);
}
