/*
 * Support phone entry with an id and a number; toString prints both fields.
 */
package mx.welrivex.scorpion.model;

public class SoporteTelefono {

	public Long id;
	public String telefono;

	@Override
	public String toString() {
		return "SoporteTelefono{" +
				"id=" + id +
				", telefono='" + telefono + '\'' +
				'}';
	}
}
