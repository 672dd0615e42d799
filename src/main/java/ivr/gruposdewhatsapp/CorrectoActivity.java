/*
 * Shows one fixed message in the language saved under "idioma" in the "datos" preferences.
 * onCreate calls cargarMensaje, which subclasses such as ErrorActivity override to pass their own
 * three texts. Those subclasses reuse this layout and the language choice in mostrarMensaje.
 */
package ivr.gruposdewhatsapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

//Pantalla tras enviar un grupo a revision
public class CorrectoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensaje);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        cargarMensaje();
    }

    public void cargarMensaje(){
        mostrarMensaje("¡Gracias! Tu grupo se ha enviado y aparecerá en el directorio cuando sea revisado.",
                "Thank you! Your group has been sent and will appear in the directory once it is reviewed.",
                "Obrigado! Seu grupo foi enviado e aparecerá no diretório quando for revisado.");
    }

    //Muestra el mensaje en el idioma guardado
    public void mostrarMensaje(String espanol, String ingles, String portugues){
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        TextView tvMensaje = findViewById(R.id.tvMensaje);
        // Any other value, including the "" default when nothing was saved, matches no case and
        // leaves tvMensaje with whatever text the layout gives it.
        switch (datos.getString("idioma", "")) {
            case "ESPANOL":
                tvMensaje.setText(espanol);
                break;
            case "INGLES":
                tvMensaje.setText(ingles);
                break;
            case "PORTUGUES":
                tvMensaje.setText(portugues);
                break;
        }
    }
}
