/*
 * Entry screen: reads the saved language and either hands off to IdiomaActivity when none is set,
 * or fills the title and country labels in that language. Labels are assigned by position, so the
 * names passed to cargarTextos must come in the same order as the view ids in PAISES. Tapping a
 * country opens VistaPaisActivity with the id taken from that view's tag.
 */
package ivr.gruposdewhatsapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    /**
     * The order of these nine ids decides which name each label gets; every cargarTextos call
     * lists countries in this same order.
     */
    private static final int[] PAISES = {R.id.tvArgentina, R.id.tvBrasil, R.id.tvChile, R.id.tvColombia,
            R.id.tvEspana, R.id.tvEUA, R.id.tvMexico, R.id.tvPortugal, R.id.tvVenezuela};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        verificarIdioma();
    }

    public void verificarIdioma(){
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String idioma = datos.getString("idioma", "");
        // An empty value means no language was ever saved; finishing before starting the chooser
        // keeps this screen off the back stack.
        if(idioma.equals("")){
            //Abrir actividad idioma
            Intent idiomaIntent = new Intent(MainActivity.this,IdiomaActivity.class);
            finish();
            startActivity(idiomaIntent);
        }else{
            // A saved value outside these three keys matches no case, and the labels keep their
            // layout text.
            switch (idioma) {
                case "ESPANOL":
                    cargarTextos("Grupos de WhatsApp", "ARGENTINA", "BRASIL", "CHILE", "COLOMBIA", "ESPAÑA",
                            "EUA", "MÉXICO", "PORTUGAL", "VENEZUELA");
                    break;
                case "INGLES":
                    cargarTextos("WhatsApps Groups", "ARGENTINA", "BRAZIL", "CHILE", "COLOMBIA", "SPAIN",
                            "USA", "MEXICO", "PORTUGAL", "VENEZUELA");
                    break;
                case "PORTUGUES":
                    cargarTextos("Grupos de WhatsApp", "ARGENTINA", "BRASIL", "CHILE", "COLÔMBIA", "ESPANHA",
                            "EUA", "MÉXICO", "PORTUGAL", "VENEZUELA");
                    break;
            }
        }
    }

    //Titulo y nombres de los paises, en el orden de PAISES
    public void cargarTextos(String titulo, String... paises){
        TextView tvTitulo = findViewById(R.id.tvTitulo);
        tvTitulo.setText(titulo);
        // The loop runs over PAISES.length, so passing fewer than nine names throws
        // ArrayIndexOutOfBoundsException, while extra names are ignored.
        for (int i = 0; i < PAISES.length; i++) {
            TextView tvPais = findViewById(PAISES[i]);
            tvPais.setText(paises[i]);
        }
    }

    //Cada pais lleva en su tag el idPais que recibe VistaPaisActivity
    public void abrirPais(View v){
        Intent intent = new Intent(MainActivity.this,VistaPaisActivity.class);
        intent.putExtra("idPais", (String) v.getTag());
        startActivity(intent);
    }
}
