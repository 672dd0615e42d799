/*
 * Helpers shared by the Robolectric tests; they act on the same state the app uses: the "datos"
 * preferences, the default Firestore instance and the main looper. Tests store a language with
 * guardar before building a screen, seed or read Firestore collections, and run posted work with
 * esperar. abrirMenu and elegir drive a screen's popup menu through its ivMenu button.
 */
package ivr.gruposdewhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the stored settings, the data, the looper and the popup menu. */
final class Ayuda {

    /**
     * commit is synchronous, so an activity built right after this call already reads the value.
     */
    static void guardar(String clave, String valor) {
        RuntimeEnvironment.getApplication().getSharedPreferences("datos", Context.MODE_PRIVATE)
                .edit().putString(clave, valor).commit();
    }

    /**
     * The null default tells a missing key apart from a stored empty string, which the menu test
     * expects after changing language.
     */
    static String leer(String clave) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("datos", Context.MODE_PRIVATE)
                .getString(clave, null);
    }

    static String texto(Activity pantalla, int id) {
        return texto(pantalla.getWindow().getDecorView(), id);
    }

    static String texto(View vista, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if no
        // view has it.
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    static void esperar() {
        // idle runs only tasks due now; delayed work needs idleFor, as the form tests use for
        // their timed screen changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG in the app's files folder, as a picked image would be. */
    static Uri imagen(String nombre, int ancho, int alto) throws Exception {
        File archivo = new File(RuntimeEnvironment.getApplication().getFilesDir(), nombre + ".png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // A blank bitmap of the given size is compressed to PNG; reusing a name overwrites the
            // earlier file.
            Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        return Uri.fromFile(archivo);
    }

    static void agregarGrupo(String pais, String nombre, String fecha, String imagen) {
        Map<String, Object> grupo = new HashMap<>();
        grupo.put("pais", pais);
        grupo.put("nombre", nombre);
        grupo.put("imagen", imagen);
        grupo.put("fecha", fecha);
        // The add task is not awaited here; callers rely on the instance to have stored the
        // document before they read it.
        FirebaseFirestore.getInstance().collection("grupos").add(grupo);
    }

    static List<Map<String, Object>> documentos(String coleccion) {
        List<Map<String, Object>> documentos = new ArrayList<>();
        // getResult throws IllegalStateException if the query task has not completed when get()
        // returns.
        for (DocumentSnapshot documento : FirebaseFirestore.getInstance().collection(coleccion).get().getResult()) {
            documentos.add(documento.getData());
        }
        return documentos;
    }

    /** Opens the screen's popup menu with its menu button; the titles of its visible items. */
    static List<String> abrirMenu(Activity pantalla) {
        ListView lista = menu(pantalla);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            titulos.add(((MenuItem) lista.getAdapter().getItem(i)).getTitle().toString());
        }
        return titulos;
    }

    static void elegir(Activity pantalla, int opcion) {
        ListView lista = menu(pantalla);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((MenuItem) lista.getAdapter().getItem(i)).getItemId() == opcion) {
                // The click passes no view, the item's position and the option id; the loop does
                // not stop at a match, so every item with that id is clicked.
                lista.performItemClick(null, i, opcion);
            }
        }
        esperar();
    }

    private static ListView menu(Activity pantalla) {
        // Every call clicks the menu button again, so abrirMenu and elegir each work on a freshly
        // opened popup, the latest one shown.
        pantalla.findViewById(R.id.ivMenu).performClick();
        esperar();
        return buscarLista(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView buscarLista(View vista) {
        if (vista instanceof ListView) {
            return (ListView) vista;
        }
        // Depth-first search in child order: the first ListView found wins, and null comes back
        // when there is none, which makes the callers fail on getAdapter.
        for (int i = 0; vista instanceof ViewGroup && i < ((ViewGroup) vista).getChildCount(); i++) {
            ListView lista = buscarLista(((ViewGroup) vista).getChildAt(i));
            if (lista != null) {
                return lista;
            }
        }
        return null;
    }
}
