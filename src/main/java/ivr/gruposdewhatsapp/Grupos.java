package ivr.gruposdewhatsapp;

//Un grupo de la lista: nombre, imagen (la URL de descarga) e id del documento
public class Grupos {

    /**
     * Only nombre and imagen are read outside this class; id is stored but has no getter.
     */
    private String nombre;
    private String imagen;
    private String id;

    public Grupos(String nombre, String imagen, String id) {
        this.nombre = nombre;
        this.imagen = imagen;
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }
}
