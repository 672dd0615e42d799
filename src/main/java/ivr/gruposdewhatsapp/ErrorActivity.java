package ivr.gruposdewhatsapp;

//Pantalla tras fallar el envio de un grupo
public class ErrorActivity extends CorrectoActivity {

    /**
     * Only the three texts differ; the layout and the language choice come from CorrectoActivity.
     */
    @Override
    public void cargarMensaje(){
        mostrarMensaje("No se pudo enviar tu grupo. Inténtalo de nuevo más tarde.",
                "Your group could not be sent. Please try again later.",
                "Não foi possível enviar seu grupo. Tente novamente mais tarde.");
    }
}
