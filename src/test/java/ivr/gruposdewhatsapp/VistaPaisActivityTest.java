/*
 * Robolectric tests of the per-country screen: its grid of a country's newest groups, the empty
 * case, search, the create-group card, ads against premium, the billing callbacks and the options
 * menu. Each test saves "idioma" first, because the checked texts depend on it, then opens the
 * screen for a country id through abrir. Groups come from Ayuda.agregarGrupo. Each test starts
 * with no groups, since Robolectric gives each test a new Application and the Firestore stub keeps
 * one store per Application.
 */
package ivr.gruposdewhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import ivr.gruposdewhatsapp.util.IabHelper;
import ivr.gruposdewhatsapp.util.IabResult;
import ivr.gruposdewhatsapp.util.Inventory;
import ivr.gruposdewhatsapp.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE mode gives Bitmap and Canvas real rendering in Robolectric. The first test expects a
 * group image to reach an ImageView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VistaPaisActivityTest {

    static VistaPaisActivity abrir(String idPais) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VistaPaisActivity.class)
                .putExtra("idPais", idPais);
        VistaPaisActivity pantalla = Robolectric.buildActivity(VistaPaisActivity.class, intent).setup().get();
        Ayuda.esperar();
        return pantalla;
    }

    @Test
    public void listaLosSesentaGruposMasNuevosDelPais() throws Exception {
        Ayuda.guardar("idioma", "ESPANOL");
        String imagen = Ayuda.imagen("chile", 8, 8).toString();
        // i runs from 10 to 70, which gives 61 groups. Because i always has two digits, each date
        // has 14 characters, from "20190101120010" to "20190101120070". String order therefore
        // matches time order, and CHILE 70 is the newest.
        for (int i = 10; i <= 70; i++) {
            Ayuda.agregarGrupo("chile", "CHILE " + i, "201901011200" + i, imagen);
        }
        // This group is newer than every Chile group, so it would top the list if the query did
        // not keep to the country.
        Ayuda.agregarGrupo("mexico", "MEXICO", "20300101000000", imagen);

        VistaPaisActivity pantalla = abrir("chile");

        assertEquals("GRUPOS DE CHILE", Ayuda.texto(pantalla, R.id.tvPais));
        RecyclerView lista = pantalla.findViewById(R.id.rvGrupos);
        // 61 groups are stored and 60 are shown. The list runs newest first, from CHILE 70 at
        // position 0 down to CHILE 11 at 59, so the limit cuts CHILE 10, the oldest.
        assertEquals(60, lista.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) lista.getLayoutManager()).getSpanCount());
        View primera = lista.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("CHILE 70", Ayuda.texto(primera, R.id.tvNombre));
        assertNotNull(((ImageView) primera.findViewById(R.id.ivGrupo)).getDrawable());
        assertEquals("CHILE 11", Ayuda.texto(lista.findViewHolderForAdapterPosition(59).itemView, R.id.tvNombre));
        assertEquals(View.GONE, pantalla.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void sinGruposLoDiceEnElIdiomaGuardado() {
        Ayuda.guardar("idioma", "INGLES");
        VistaPaisActivity pantalla = abrir("espana");
        assertEquals("NO GROUPS FROM SPAIN", Ayuda.texto(pantalla, R.id.tvPais));
        assertEquals("Search group...", ((EditText) pantalla.findViewById(R.id.etBuscar)).getHint().toString());
        assertEquals(0, ((RecyclerView) pantalla.findViewById(R.id.rvGrupos)).getAdapter().getItemCount());
    }

    @Test
    public void buscarAbreElBuscadorConElTextoEnMayusculas() {
        Ayuda.guardar("idioma", "ESPANOL");
        VistaPaisActivity pantalla = abrir("chile");
        ((EditText) pantalla.findViewById(R.id.etBuscar)).setText("futbol");
        pantalla.findViewById(R.id.llBuscar).performClick();

        Intent buscador = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(BuscadorActivity.class.getName(), buscador.getComponent().getClassName());
        assertEquals("FUTBOL", buscador.getStringExtra("busqueda"));
        // The search click also counts itself under "clics" in the "datos" preferences (mode 0 is
        // MODE_PRIVATE). This is the first click, so the count is 1.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("datos", 0).getInt("clics", 0));
    }

    @Test
    public void crearGrupoAbreElFormulario() {
        Ayuda.guardar("idioma", "ESPANOL");
        VistaPaisActivity pantalla = abrir("chile");
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        assertEquals(CrearGrupoActivity.class.getName(),
                shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anunciosSoloParaQuienNoEsPremium() {
        Ayuda.guardar("idioma", "ESPANOL");
        VistaPaisActivity pantalla = abrir("chile");
        assertEquals(View.VISIBLE, pantalla.findViewById(R.id.adView).getVisibility());
        // The field is private, so it is read by reflection by its name.
        InterstitialAd intersticial = ReflectionHelpers.getField(pantalla, "mInterstitialAd");
        pantalla.findViewById(R.id.llBuscar).performClick();
        // The first click, on the search bar, leaves the ad unshown.
        assertTrue(intersticial.isLoaded());
        pantalla.findViewById(R.id.cvCrearGrupo).performClick();
        // The second click, on the create-group card, shows the ad, so both views feed one click
        // count. The stub's show() clears the loaded flag at once.
        assertFalse("shown on the second click", intersticial.isLoaded());
        // The close report and the new load are both posted to the main looper, so the flag only
        // returns after Ayuda.esperar.
        Ayuda.esperar();
        assertTrue("loaded again once closed", intersticial.isLoaded());

        Ayuda.guardar("premium", "SI");
        pantalla = abrir("chile");
        assertNull(ReflectionHelpers.getField(pantalla, "mInterstitialAd"));
        // The AdView stub sets a background only when a load runs, so a null background means no
        // ad was requested.
        assertNull(pantalla.findViewById(R.id.adView).getBackground());
        pantalla.findViewById(R.id.llBuscar).performClick();
        pantalla.findViewById(R.id.llBuscar).performClick();
    }

    @Test
    public void premiumSinPagoMuestraElFallo() {
        Ayuda.guardar("idioma", "ESPANOL");
        VistaPaisActivity pantalla = abrir("chile");
        Ayuda.elegir(pantalla, R.id.premium);
        assertEquals("Purchase failure", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(Ayuda.leer("premium"));
    }

    @Test
    public void unaCompraDePremiumQuitaLosAnuncios() {
        Ayuda.guardar("idioma", "ESPANOL");
        VistaPaisActivity pantalla = abrir("chile");
        // The listener is called directly with an OK result, as if the billing service had
        // answered.
        pantalla.mPurchaseFinishedListener.onIabPurchaseFinished(
                new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "OK"), new Purchase("premium", ""));

        assertEquals("SI", Ayuda.leer("premium"));
        assertTrue(pantalla.isFinishing());
        Intent inicio = shadowOf(pantalla).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), inicio.getComponent().getClassName());
        assertTrue((inicio.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        pantalla = abrir("chile");
        assertNull(ReflectionHelpers.getField(pantalla, "mAdView"));
        // Reopened as premium, the screen has no banner field set and the menu drops the buy
        // entry.
        assertFalse(Ayuda.abrirMenu(pantalla).contains("HAZTE PREMIUM"));
    }

    @Test
    public void elAvisoDeComprasVuelveAConsultarElInventario() {
        Ayuda.guardar("idioma", "ESPANOL");
        VistaPaisActivity pantalla = abrir("chile");
        // A one-element array is used because the anonymous listener can only capture an
        // effectively final local, yet the count must still change.
        final int[] consultas = {0};
        // The listener is swapped in after abrir, so only later queries are counted. The screen
        // must read this field when the broadcast arrives.
        pantalla.mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                consultas[0]++;
            }
        };
        pantalla.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        Ayuda.esperar();
        assertEquals(1, consultas[0]);
    }

    @Test
    public void menuDelPais() {
        Ayuda.guardar("idioma", "PORTUGUES");
        VistaPaisActivity pantalla = abrir("brasil");
        assertEquals("[SEJA PREMIUM, AVALIAR APP, RELATAR UM PROBLEMA, MAIS APPS, COMPARTILHAR, MUDAR IDIOMA]",
                Ayuda.abrirMenu(pantalla).toString());

        Ayuda.elegir(pantalla, R.id.gplay);
        assertEquals("https://play.google.com/store/apps/details?id=ivr.gruposdewhatsapp",
                shadowOf(pantalla).getNextStartedActivity().getDataString());
        Ayuda.elegir(pantalla, R.id.masapps);
        assertEquals(Intent.ACTION_VIEW, shadowOf(pantalla).getNextStartedActivity().getAction());
        Ayuda.elegir(pantalla, R.id.compartir);
        // The share choice starts a chooser, which carries the ACTION_SEND Intent in EXTRA_INTENT.
        Intent compartir = shadowOf(pantalla).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, compartir.getAction());

        // From here on, Robolectric throws ActivityNotFoundException for an Intent that no
        // activity handles. It is turned on only now, since the Play, more-apps and share Intents
        // above would fail too. The e-mail Intent then fails, and the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ayuda.elegir(pantalla, R.id.prob);
        assertEquals("Não há clientes de e-mail instalados", ShadowToast.getTextOfLatestToast());

        Ayuda.elegir(pantalla, R.id.idioma);
        // The language choice empties the saved language before sending the user back to
        // IdiomaActivity.
        assertEquals("", Ayuda.leer("idioma"));
        assertEquals(IdiomaActivity.class.getName(),
                shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName());
    }
}
