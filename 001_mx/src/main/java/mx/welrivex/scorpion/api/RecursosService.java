/*
 * Retrofit interface for reading the app's content: promotions, coupon books, agreements, catalog
 * items, the flyer, locations, branches, loyalty points, messages, surveys, app links and banner
 * images. Most calls take no arguments. Calls tied to a user take a Token header, and promoter
 * variants add query values such as numero or sucursal under a separate path.
 */
package mx.welrivex.scorpion.api;

import java.util.List;

import mx.welrivex.scorpion.model.AppUrl;
import mx.welrivex.scorpion.model.Convenio;
import mx.welrivex.scorpion.model.Cuponera;
import mx.welrivex.scorpion.model.Encuesta;
import mx.welrivex.scorpion.model.ImagenPrincipal;
import mx.welrivex.scorpion.model.ItemCatalogo;
import mx.welrivex.scorpion.model.Mensaje;
import mx.welrivex.scorpion.model.Promocion;
import mx.welrivex.scorpion.model.PuntoLealtad;
import mx.welrivex.scorpion.model.SoporteTelefono;
import mx.welrivex.scorpion.model.Status;
import mx.welrivex.scorpion.model.Sucursal;
import mx.welrivex.scorpion.model.TiraPromociones;
import mx.welrivex.scorpion.model.Ubicacion;
import mx.welrivex.scorpion.model.Volante;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface RecursosService {

    @GET("/api/promociones")
    Call<List<Promocion>> getPromociones();

    @GET("/api/cuponeras")
    Call<List<Cuponera>> getCuponeras();

    @GET("/api/oferta/pdf/{id}") @Streaming
    Call<ResponseBody> getPdfDownload(@Path("id") Long id);

    @GET("/api/convenios")
    Call<List<Convenio>> getConvenios();

    @GET("/api/itemsCatalogo")
    Call<List<ItemCatalogo>> getItemsCatalogo();

    @GET("/api/volante")
    Call<Volante> getVolante();

    @GET("/api/ubicaciones")
    Call<List<Ubicacion>> getUbicaciones();

    /**
     * latitud and longitud are boxed and are dropped from the query when null, but limite is a
     * primitive int and is always sent.
     */
    @GET("/api/ubicaciones/validas")
    Call<List<Ubicacion>> getCatalogoUbicaciones(@Query("latitud") Double latitud, @Query("longitud") Double longitud, @Query("limite") int limite);

    @GET("/api/sucursales")
    Call<List<Sucursal>> getSucursales();

    @GET("/api/puntos")
    Call<List<PuntoLealtad>> getPuntosLealtad(@Header("Token") String token);

    /**
     * Overload of the call above with the same return type, on the promoter path, with numero
     * naming the client whose points are read.
     */
    @GET("/api/puntos/promotor")
    Call<List<PuntoLealtad>> getPuntosLealtad(@Header("Token") String token, @Query("numero") String numero);

    @GET("/api/puntos/actualizacion")
    Call<Status> getActualizacionPuntos();

    @GET("/api/promociones/personalizadas")
    Call<TiraPromociones> getTiraPromociones(@Header("Token") String token);

    /**
     * Promoter overload that adds sucursal and numero as query values.
     */
    @GET("/api/promociones/promotor")
    Call<TiraPromociones> getTiraPromociones(@Header("Token") String token, @Query("sucursal") String sucursal, @Query("numero") String numero);

    @GET("/api/soporteTelefono")
    Call<SoporteTelefono> getSoporteTelefono();

    @GET("/api/mensajes")
    Call<List<Mensaje>> getMensajes(@Header("Token") String token);

    @GET("/api/mensaje/{id}")
    Call<Mensaje> getMensaje(@Path("id") Long id);

    @GET("/api/mensaje/imagen/{id}")
    Call<Mensaje> getImagenMensaje(@Path("id") Long id);

    @GET("/api/encuestas")
    Call<List<Encuesta>> getEncuestas();

    /**
     * Takes both a path id and a Token header, unlike getMensaje, which needs no session.
     */
    @GET("/api/mensajes/ubicacion/{id}")
    Call<List<Mensaje>> getMensajesPorUbicacion(@Path("id") Long id, @Header("Token") String token);

    @GET("/api/appUrl/tipo/{tipo}")
    Call<AppUrl> getUrlApp(@Path("tipo") String tipo);

    @GET("/api/imagenesPrincipales")
    Call<List<ImagenPrincipal>> getImagenesPrincipales();

    @GET("/api/imagenesTablet")
    Call<List<Promocion>> getImagenesTablet();
}
