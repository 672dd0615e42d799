/*
 * Robolectric tests that walk the app's screens: picking a language on first start, opening a
 * country's groups, searching groups by name, and the messages on the result screens. Each test
 * sets state through Ayuda, such as the saved "idioma" or stored groups, then opens screens with
 * abrir. It checks what a screen shows and which Intent it started, not how the data is kept.
 */
package ivr.gruposdewhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

    /**
     * setup() drives the activity to resumed. The Intent may be null when a screen needs no
     * extras. Ayuda.esperar is called before the screen is handed back, so every assertion runs
     * after it returns.
     */
    static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T pantalla = Robolectric.buildActivity(clase, intent).setup().get();
        Ayuda.esperar();
        return pantalla;
    }

    /**
     * getNextStartedActivity takes the oldest started Intent off the shadow's list, so two calls
     * read two different starts. With nothing started it gives null, and this line throws
     * NullPointerException.
     */
    static String siguiente(Activity pantalla) {
        return shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void sinIdiomaSeEligeYLaAppLoUsa() {
        MainActivity inicio = abrir(MainActivity.class, null);
        // With no saved language, MainActivity finishes itself and sends the user to
        // IdiomaActivity.
        assertTrue(inicio.isFinishing());
        assertEquals(IdiomaActivity.class.getName(), siguiente(inicio));

        IdiomaActivity idioma = abrir(IdiomaActivity.class, null);
        idioma.getWindow().getDecorView().findViewWithTag("INGLES").performClick();
        assertEquals("INGLES", Ayuda.leer("idioma"));
        Intent principal = shadowOf(idioma).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), principal.getComponent().getClassName());
        // Checked with a bit mask, since the Intent may carry other flags as well.
        assertTrue((principal.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Opening MainActivity with the very Intent that IdiomaActivity built checks the restart
        // path, and the labels then come out in English.
        inicio = abrir(MainActivity.class, principal);
        assertEquals("WhatsApps Groups", Ayuda.texto(inicio, R.id.tvTitulo));
        assertEquals("SPAIN", Ayuda.texto(inicio, R.id.tvEspana));
        assertEquals("USA", Ayuda.texto(inicio, R.id.tvEUA));

        Ayuda.guardar("idioma", "PORTUGUES");
        inicio = abrir(MainActivity.class, null);
        assertEquals("COLÔMBIA", Ayuda.texto(inicio, R.id.tvColombia));
    }

    @Test
    public void elegirUnPaisAbreSusGrupos() {
        Ayuda.guardar("idioma", "ESPANOL");
        MainActivity inicio = abrir(MainActivity.class, null);
        assertEquals("ESPAÑA", Ayuda.texto(inicio, R.id.tvEspana));
        inicio.findViewById(R.id.tvEspana).performClick();
        Intent pais = shadowOf(inicio).getNextStartedActivity();
        assertEquals(VistaPaisActivity.class.getName(), pais.getComponent().getClassName());
        // The extra is a lowercase id without the ñ, not the label "ESPAÑA". The later tests use
        // the same form ("chile", "brasil").
        assertEquals("espana", pais.getStringExtra("idPais"));
    }

    @Test
    public void elBuscadorListaLosGruposCuyoNombreContieneElTexto() {
        // "FUTBOL 5" and "AMIGOS DEL FUTBOL" contain the text and sit in two countries. The
        // expected count of 2 shows that the search is not kept to one country and leaves "COCINA"
        // out.
        Ayuda.agregarGrupo("chile", "FUTBOL 5", "20200101000000", "file:///no/hay/1.png");
        Ayuda.agregarGrupo("mexico", "AMIGOS DEL FUTBOL", "20200101000000", "file:///no/hay/2.png");
        Ayuda.agregarGrupo("chile", "COCINA", "20200101000000", "file:///no/hay/3.png");
        BuscadorActivity buscador = abrir(BuscadorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuscadorActivity.class).putExtra("busqueda", "FUTBOL"));

        assertEquals("FUTBOL", Ayuda.texto(buscador, R.id.tvBusqueda));
        RecyclerView lista = buscador.findViewById(R.id.rvGrupos);
        assertEquals(2, lista.getAdapter().getItemCount());
        // Only containment is checked, so the test passes whatever order the two rows come in.
        assertTrue(Ayuda.texto(lista.getChildAt(0), R.id.tvNombre).contains("FUTBOL"));
        assertTrue(Ayuda.texto(lista.getChildAt(1), R.id.tvNombre).contains("FUTBOL"));
    }

    @Test
    public void lasPantallasDeResultadoHablanElIdiomaGuardado() {
        Ayuda.guardar("idioma", "PORTUGUES");
        assertEquals("Obrigado! Seu grupo foi enviado e aparecerá no diretório quando for revisado.",
                Ayuda.texto(abrir(CorrectoActivity.class, null), R.id.tvMensaje));
        Ayuda.guardar("idioma", "INGLES");
        assertEquals("Your group could not be sent. Please try again later.",
                Ayuda.texto(abrir(ErrorActivity.class, null), R.id.tvMensaje));
    }
}
