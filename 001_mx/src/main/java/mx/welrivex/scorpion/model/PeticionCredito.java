/*
 * Plain holder for credit-request fields, all strings, with no logic or validation.
 */
package mx.welrivex.scorpion.model;

public class PeticionCredito {
	public String sucursal;
	public String numero;
	public String nombre;
	public String domicilio;
	public String colonia;
	public String delegacion;
	public String telefono;
	public String credito;
}
