/*
 * Tests the group form of CrearGrupoActivity from outside: each test saves a language, builds the
 * screen, fills fields and picks an image through the chooser, then clicks create. It then checks
 * what lands in the "pendientes" collection, the dialogs and toasts shown, and the next activity
 * started. The cases cover a successful send, country and category keys under another language,
 * the order of validation checks and an image that can no longer be read. The rest cover a missing
 * language, the help dialog and the menu options.
 */
package ivr.gruposdewhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrearGrupoActivityTest {

    /**
     * The language is stored before the screen is built because the screen reads it while
     * starting; an empty value triggers the redirect tested below.
     */
    static CrearGrupoActivity abrir(String idioma) {
        Ayuda.guardar("idioma", idioma);
        CrearGrupoActivity pantalla = Robolectric.buildActivity(CrearGrupoActivity.class).setup().get();
        Ayuda.esperar();
        return pantalla;
    }

    static void escribir(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    /** Picks the image through the form's chooser, as the gallery would answer it. */
    static void elegirImagen(CrearGrupoActivity pantalla, Uri imagen) {
        pantalla.findViewById(R.id.cvCargarImagen).performClick();
        Intent selector = shadowOf(pantalla).getNextStartedActivity();
        // The click must start a chooser that wraps an intent for any image type.
        assertEquals("image/*", ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The result is delivered as a gallery would return it, with the picked file as the intent
        // data.
        shadowOf(pantalla).receiveResult(selector, Activity.RESULT_OK, new Intent().setData(imagen));
    }

    /**
     * pais and categoria are spinner positions, not keys: positions 4 and 9 are stored as "espana"
     * and "peliculas", and 5 and 7 as "eua" and "negocios".
     */
    static void llenar(CrearGrupoActivity pantalla, int pais, int categoria) {
        escribir(pantalla, R.id.etNombre, "futbol amigos");
        escribir(pantalla, R.id.etUrl, "https://chat.whatsapp.com/AbCdEf123");
        escribir(pantalla, R.id.etDescripcion, "Partidos y noticias del club cada semana");
        ((Spinner) pantalla.findViewById(R.id.sPaises)).setSelection(pais);
        ((Spinner) pantalla.findViewById(R.id.sCategorias)).setSelection(categoria);
        ((CheckBox) pantalla.findViewById(R.id.cbNormas)).setChecked(true);
    }

    static String mensajeDelDialogo() {
        // Reads the most recent AlertDialog; a NullPointerException here means no dialog was
        // shown.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void creaElGrupoPendienteYAbreCorrecto() throws Exception {
        CrearGrupoActivity pantalla = abrir("ESPANOL");
        llenar(pantalla, 4, 9);
        Uri imagen = Ayuda.imagen("foto", 30, 20);
        elegirImagen(pantalla, imagen);
        BitmapDrawable vistaPrevia = (BitmapDrawable) ((ImageView) pantalla.findViewById(R.id.ivImagen)).getDrawable();
        // The picked image is 30 by 20, yet the preview bitmap must come out square.
        assertEquals(vistaPrevia.getBitmap().getWidth(), vistaPrevia.getBitmap().getHeight());
        assertEquals("CAMBIAR IMAGEN", Ayuda.texto(pantalla, R.id.tvCargarImagen));

        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        Ayuda.esperar();

        assertEquals("Grupo creado exitosamente", mensajeDelDialogo());
        List<Map<String, Object>> pendientes = Ayuda.documentos("pendientes");
        assertEquals(1, pendientes.size());
        Map<String, Object> grupo = pendientes.get(0);
        // The name typed in lower case must be stored in upper case.
        assertEquals("FUTBOL AMIGOS", grupo.get("nombre"));
        assertEquals("https://chat.whatsapp.com/AbCdEf123", grupo.get("link"));
        assertEquals("Partidos y noticias del club cada semana", grupo.get("descripcion"));
        assertEquals("espana", grupo.get("pais"));
        assertEquals("peliculas", grupo.get("categoria"));
        File subida = new File(Uri.parse((String) grupo.get("imagen")).getPath());
        // The stored image is a Uri to a file with the same byte length as the picked one, so the
        // upload copies the file's bytes.
        assertEquals(new File(imagen.getPath()).length(), subida.length());
        long fecha = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse((String) grupo.get("fecha")).getTime();
        // The pattern uses HH, so an afternoon hour such as 15 parses correctly; 120000 ms allows
        // two minutes of drift.
        assertTrue("fecha is the 24-hour time of now", Math.abs(System.currentTimeMillis() - fecha) < 120000);

        // Nothing is started right after the dialog, and CorrectoActivity only opens once four
        // seconds of looper time pass, so the switch is delayed.
        assertNull(shadowOf(pantalla).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(CorrectoActivity.class.getName(),
                shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guardaLasClavesDePaisYCategoriaEnIngles() throws Exception {
        CrearGrupoActivity pantalla = abrir("INGLES");
        assertEquals("ADD NEW GROUP", Ayuda.texto(pantalla, R.id.tvNuevoGrupo));
        llenar(pantalla, 5, 7);
        elegirImagen(pantalla, Ayuda.imagen("foto", 10, 10));
        assertEquals("CHANGE IMAGE", Ayuda.texto(pantalla, R.id.tvCargarImagen));
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        Ayuda.esperar();

        Map<String, Object> grupo = Ayuda.documentos("pendientes").get(0);
        // Position 5 still gives "eua" under English: stored keys do not depend on the screen's
        // language.
        assertEquals("eua", grupo.get("pais"));
        assertEquals("negocios", grupo.get("categoria"));
    }

    @Test
    public void revisaElFormularioEnOrden() throws Exception {
        CrearGrupoActivity pantalla = abrir("ESPANOL");
        // Each click stops at the first failing check, and the latest toast names it; the checks
        // run in order name, URL, description, image and terms, and "CORTO" already fails the
        // first one.
        escribir(pantalla, R.id.etNombre, "CORTO");
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals("Nombre invalido o demasiado corto", ShadowToast.getTextOfLatestToast());

        escribir(pantalla, R.id.etNombre, "GRUPO DE AMIGOS");
        // A bare domain and free text are both rejected as group URLs.
        escribir(pantalla, R.id.etUrl, "chat.com");
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals("URL de grupo invalida", ShadowToast.getTextOfLatestToast());
        escribir(pantalla, R.id.etUrl, "esto no es una url");
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals("URL de grupo invalida", ShadowToast.getTextOfLatestToast());
        // A failed URL check moves focus to the URL field.
        assertTrue(pantalla.findViewById(R.id.etUrl).isFocused());

        escribir(pantalla, R.id.etUrl, "https://chat.whatsapp.com/AbCdEf123");
        // "Muy corta" has 9 characters and fails, while the 26-character text below passes.
        escribir(pantalla, R.id.etDescripcion, "Muy corta");
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals("Descripción invalida o demasiado corta", ShadowToast.getTextOfLatestToast());

        escribir(pantalla, R.id.etDescripcion, "Una descripción suficiente");
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals("Es necesario subir una imagen", ShadowToast.getTextOfLatestToast());

        // llenar was not called in this test, so the terms box is still unchecked and terms is the
        // last check to fail.
        elegirImagen(pantalla, Ayuda.imagen("foto", 10, 10));
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals("Acepta los términos para continuar", ShadowToast.getTextOfLatestToast());
        Ayuda.esperar();
        // A submit stopped by validation writes nothing, even after posted work runs.
        assertTrue(Ayuda.documentos("pendientes").isEmpty());
    }

    @Test
    public void unaImagenQueNoSePuedeLeerNoEscribeNada() throws Exception {
        CrearGrupoActivity pantalla = abrir("PORTUGUES");
        llenar(pantalla, 0, 0);
        Uri imagen = Ayuda.imagen("borrada", 10, 10);
        elegirImagen(pantalla, imagen);
        // Deleting the file after picking it makes the read fail only when the form is sent.
        assertTrue(new File(imagen.getPath()).delete());

        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        // Five seconds is longer than the four the success path needs, so a delayed screen change
        // would have happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // The Portuguese error dialog stays open, nothing is written and no screen is started.
        assertEquals("Algo deu errado", mensajeDelDialogo());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Ayuda.documentos("pendientes").isEmpty());
        assertNull(shadowOf(pantalla).getNextStartedActivity());
    }

    @Test
    public void sinIdiomaCierraYPideElIdioma() {
        CrearGrupoActivity pantalla = abrir("");
        assertTrue(pantalla.isFinishing());
        assertEquals(IdiomaActivity.class.getName(),
                shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laAyudaExplicaComoObtenerLaUrl() {
        CrearGrupoActivity pantalla = abrir("PORTUGUES");
        pantalla.findViewById(R.id.ivInfo).performClick();
        Dialog ayuda = ShadowDialog.getLatestDialog();
        assertTrue(ayuda.isShowing());
        // Each help text comes from the dialog's own view, in the saved language.
        assertEquals("COMO OBTER O URL DE UM GRUPO WHATSAPP", Ayuda.texto(ayuda.getWindow().getDecorView(), R.id.tvInfo));
        assertEquals("PASSO 2", Ayuda.texto(ayuda.getWindow().getDecorView(), R.id.tvPaso2));
        assertEquals("Então vá até onde você vê a opção 'Compartilhar através de um link' e clique nele:",
                Ayuda.texto(ayuda.getWindow().getDecorView(), R.id.tvPaso22));
        assertEquals("Agora basta colocar esse link no campo onde é necessário.",
                Ayuda.texto(ayuda.getWindow().getDecorView(), R.id.tvPaso44));
    }

    @Test
    public void menuDelFormulario() {
        CrearGrupoActivity pantalla = abrir("INGLES");
        assertEquals("[RATE APP, REPORT A PROBLEM, MORE APPS, SHARE, CHANGE LANGUAGE]",
                Ayuda.abrirMenu(pantalla).toString());
        // Each getNextStartedActivity call takes one started intent off the queue, so every option
        // must start its own activity.
        for (int opcion : new int[] {R.id.gplay, R.id.masapps, R.id.compartir}) {
            Ayuda.elegir(pantalla, opcion);
            assertNotNull(shadowOf(pantalla).getNextStartedActivity());
        }
        // From here startActivity fails for intents that no activity resolves, so "report a
        // problem" finds no mail client and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ayuda.elegir(pantalla, R.id.prob);
        assertEquals("No mail clients installed!", ShadowToast.getTextOfLatestToast());

        Ayuda.elegir(pantalla, R.id.idioma);
        // Changing language stores an empty string rather than removing the key, then the screen
        // closes and opens IdiomaActivity.
        assertEquals("", Ayuda.leer("idioma"));
        assertTrue(pantalla.isFinishing());
        assertEquals(IdiomaActivity.class.getName(),
                shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }
}
