package mx.welrivex.util.retrofit;

import java.util.List;

/**
 * Esta clase contiene la metadata y el catalogo de errores
 * del API
 */
public class ApiError {
    // Codigo de error
    public String error;
    // Mensaje de error
    public String message;
    // Errores de validacion
    public List<String> validation;
}
