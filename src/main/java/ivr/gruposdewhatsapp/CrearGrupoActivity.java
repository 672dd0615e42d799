/*
 * Runs a form that submits a group: its name, invite link, description, country, category and an
 * image. Validation checks the fields in a fixed order. The chosen image is uploaded to Firebase
 * Storage and its download URL is fetched. A new document is then written to the Firestore
 * collection "pendientes", and the app moves to a success or error screen. All visible text, the
 * spinner lists and the country and category labels come from verificarIdioma, based on the
 * "idioma" preference. almacenarDatos later turns the shown labels back into fixed lowercase keys,
 * whatever the language. Users without the "SI" premium flag get a banner ad and an interstitial
 * ad.
 */
package ivr.gruposdewhatsapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.text.InputFilter;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Shared state flows through the fields. The cargar* language methods fill the labels and lists,
 * onActivityResult sets filePath, and the upload callbacks read all of them when they build the
 * stored document.
 */
public class CrearGrupoActivity extends AppCompatActivity {

    private EditText etNombre , etDescripcion , etUrl;
    private Spinner sPaises , sCategorias;
    private ImageView ivImagen , ivInfo;
    /**
     * Holds the download URL of the uploaded image. It is set inside the completion callback just
     * before being stored under "imagen", so it stays null until an upload finishes.
     */
    private String imagen;
    private CardView cvCargarImagen , cvCrearGrupo;
    private CheckBox cbNormas;
    /**
     * Reused by the upload callbacks and the popup menu to open the next screen or an external
     * view.
     */
    private Intent intent;
    private TextView tvTitulo , tvNuevoGrupo , tvNombre , tvLink , tvDescripcion , tvPais , tvCategoria , tvImagen , tvCargarImagen , tvVistaPrevia , tvCrearGrupo , tvReglas1 , tvReglas2;
    private MenuItem opc0;
    /**
     * Used only by the problem-report menu item: the mail subject prefix, the chooser title, and
     * the toast shown when no app can take the mail intent.
     */
    private String msgReporte1 , msgReporte2 , msgReporte3;
    /**
     * Hold the country labels exactly as the current language shows them in sPaises.
     * almacenarDatos compares the selected item against them to pick the stored key.
     */
    private String pArgentina , pBrasil , pChile , pColombia , pEspana , pEUA , pMexico , pPortugal , pVenezuela;
    /**
     * Texts for the help dialog opened from ivInfo. They are filled by the cargar* language
     * method, so the dialog follows the chosen language.
     */
    private String infoTitulo , infoPaso1 , infoPaso2 , infoPaso3 , infoPaso4 , infoPaso11 , infoPaso22 , infoPaso33;
    /**
     * Messages shown in the progress dialog while uploading and writing, and on failure or
     * success.
     */
    private String creandoGrupo , pausaGrupo , errorGrupo , exitoGrupo;
    private String cambiarImagen , seleccionaImagen;
    /**
     * filePath is the content Uri of the last picked image and stays null until a pick succeeds.
     * Both validarFormulario and almacenarDatos require it. url is reused for the Play Store links
     * in the menu.
     */
    private Uri filePath , url;
    /**
     * Toast texts in the order validarFormulario checks: name, link (used for both the length and
     * the pattern failure), description, image, and the rules checkbox.
     */
    private String errorFormulario1 , errorFormulario2 , errorFormulario3 , errorFormulario4 , errorFormulario5;
    static final String TAG = "TAG";
    private FirebaseFirestore db;
    /**
     * idiomaG is the stored language code, read by verificarIdioma and menu. The c* fields hold
     * the shown category labels, used the same way as the country labels.
     */
    private String idiomaG , cAmistad , cAmor , cArte , cApuestas , cDeportes , cJuegos , cMusica , cNegocios , cOcio , cOtros , cPeliculas , cPolitica , cReligion , cTerror , cTrabajo;
    /**
     * Built from scratch by whichever cargar* method runs, and handed to the spinner adapters in
     * onCreate. The list order is the spinner order.
     */
    private List<String> paises , categorias;
    /**
     * Loaded from assets in onCreate. They are used by the form labels and again each time the
     * help dialog is built.
     */
    private Typeface GeosansL , Oswald , MoonFlower;
    private AdView mAdView;
    /**
     * Created only for non-premium users and stays null otherwise. cargarIntersticial rereads the
     * premium flag before touching it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Request code passed with the image chooser. onActivityResult ignores results that carry any
     * other code.
     */
    private final int PICK_IMAGE_REQUEST = 71;

    private FirebaseStorage storage;
    /**
     * Root of the default storage bucket. Each upload goes to a child path under images/.
     */
    private StorageReference storageReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creargrupo);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        db = FirebaseFirestore.getInstance();
        // Turns on Firestore's local persistence, so writes and reads can use the on-device cache.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .build();
        db.setFirestoreSettings(settings);

        storage = FirebaseStorage.getInstance();
        // Kept as a field because almacenarDatos creates a new child reference from it for every
        // upload.
        storageReference = storage.getReference();

        // Must run after setContentView, because for non-premium users it looks up the adView in
        // this layout.
        comprobarPremium();
        // This must run before the spinner adapters are built below. It fills paises and
        // categorias and every localized string for the chosen language. If no language is stored,
        // it finishes the activity and opens IdiomaActivity, and onCreate stops there.
        verificarIdioma();
        if (isFinishing()) {
            return;
        }

        // The three fonts are read from the assets folder by relative path. Renaming a font file
        // means changing the matching string here.
        String font_path_Moon="fuentes/Moon Flower Bold.ttf";
        MoonFlower=Typeface.createFromAsset(getAssets(),font_path_Moon);
        String font_path_Oswald="fuentes/Oswald.otf";
        Oswald=Typeface.createFromAsset(getAssets(),font_path_Oswald);
        String font_path_GeosansL="fuentes/GeosansL.ttf";
        GeosansL=Typeface.createFromAsset(getAssets(),font_path_GeosansL);

        tvTitulo = findViewById(R.id.tvTitulo);
        tvNuevoGrupo = findViewById(R.id.tvNuevoGrupo);
        tvNombre = findViewById(R.id.tvNombre);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        tvLink = findViewById(R.id.tvLink);
        tvPais = findViewById(R.id.tvPais);
        tvCategoria = findViewById(R.id.tvCategoria);
        tvImagen = findViewById(R.id.tvImagen);
        tvCargarImagen = findViewById(R.id.tvCargarImagen);
        tvVistaPrevia = findViewById(R.id.tvVistaPrevia);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);
        tvReglas1 = findViewById(R.id.tvReglas1);
        tvReglas2 = findViewById(R.id.tvReglas2);
        cbNormas = findViewById(R.id.cbNormas);

        // MoonFlower is used only for the title and GeosansL only for the rules text. The other
        // labels and the checkbox use Oswald.
        tvTitulo.setTypeface(MoonFlower);
        tvNuevoGrupo.setTypeface(Oswald);
        tvNombre.setTypeface(Oswald);
        tvDescripcion.setTypeface(Oswald);
        tvLink.setTypeface(Oswald);
        tvPais.setTypeface(Oswald);
        tvCategoria.setTypeface(Oswald);
        tvImagen.setTypeface(Oswald);
        tvCargarImagen.setTypeface(Oswald);
        tvVistaPrevia.setTypeface(Oswald);
        tvCrearGrupo.setTypeface(Oswald);
        tvReglas1.setTypeface(Oswald);
        tvReglas2.setTypeface(GeosansL);
        cbNormas.setTypeface(Oswald);


        ivImagen = findViewById(R.id.ivImagen);

        sPaises = findViewById(R.id.sPaises);
        sCategorias = findViewById(R.id.sCategorias);

        etNombre = findViewById(R.id.etNombre);
        // The AllCaps filter turns typed letters into capitals, so the name stored in Firestore is
        // always uppercase.
        etNombre.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

        // The adapter wraps the list that verificarIdioma just built. This is why the language
        // load has to come first; otherwise the adapter would get a null list.
        ArrayAdapter<String> adapterP = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, paises);
        adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sPaises.setAdapter(adapterP);

        ArrayAdapter<String> adapterC = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categorias);
        adapterC.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sCategorias.setAdapter(adapterC);

        ivInfo = findViewById(R.id.ivInfo);
        // The help dialog is rebuilt on every tap from the info* strings. The texts therefore
        // follow whichever language method ran in onCreate.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CrearGrupoActivity.this);
                // Inflated with a null parent because the AlertDialog supplies the container once
                // setView is called.
                View view1 = getLayoutInflater().inflate(R.layout.activity_info , null);
                TextView tvInfo = view1.findViewById(R.id.tvInfo);
                TextView tvPaso1 = view1.findViewById(R.id.tvPaso1);
                TextView tvPaso2 = view1.findViewById(R.id.tvPaso2);
                TextView tvPaso3 = view1.findViewById(R.id.tvPaso3);
                TextView tvPaso11 = view1.findViewById(R.id.tvPaso11);
                TextView tvPaso22 = view1.findViewById(R.id.tvPaso22);
                TextView tvPaso33 = view1.findViewById(R.id.tvPaso33);
                TextView tvPaso44 = view1.findViewById(R.id.tvPaso44);

                tvInfo.setTypeface(Oswald);
                tvPaso1.setTypeface(Oswald);
                tvPaso2.setTypeface(Oswald);
                tvPaso3.setTypeface(Oswald);
                tvPaso11.setTypeface(GeosansL);
                tvPaso22.setTypeface(GeosansL);
                tvPaso33.setTypeface(GeosansL);
                tvPaso44.setTypeface(GeosansL);

                tvInfo.setText(infoTitulo);
                tvPaso1.setText(infoPaso1);
                tvPaso11.setText(infoPaso11);
                tvPaso2.setText(infoPaso2);
                tvPaso22.setText(infoPaso22);
                tvPaso3.setText(infoPaso3);
                tvPaso33.setText(infoPaso33);
                // The last step has no heading of its own; infoPaso4 goes straight into tvPaso44
                // as closing text.
                tvPaso44.setText(infoPaso4);

                builder.setView(view1);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        cvCargarImagen = findViewById(R.id.cvCargarImagen);
        // Opens the system image chooser. The pick comes back asynchronously in onActivityResult.
        cvCargarImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cargarImagen();
            }
        });

        cvCrearGrupo = findViewById(R.id.cvCrearGrupo);
        // Runs the validation chain. The upload only starts if every check passes.
        cvCrearGrupo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validarFormulario();
            }
        });

    }

    /**
     * Each check runs only if the one before it passed. The first failure shows its toast (and
     * usually focuses the field) and ends the method. Only when all five pass does almacenarDatos
     * run.
     */
    public void validarFormulario(){
        // Views are looked up again by the same ids used in onCreate. The fields set there would
        // serve equally.
        etNombre = findViewById(R.id.etNombre);
        etDescripcion = findViewById(R.id.etDescripcion);
        etUrl = findViewById(R.id.etUrl);
        cbNormas = findViewById(R.id.cbNormas);

        // The length test already rejects the empty string. For example, "MI GRUPO" has 8
        // characters and fails, while "AMIGOS DEL BARRIO" has 17 and passes.
        if (etNombre.getText().toString().equals("") || etNombre.getText().toString().length() < 10) {
            etNombre.requestFocus();
            Toast.makeText(this, errorFormulario1, Toast.LENGTH_SHORT).show();
        }else{

            // The link must have at least 10 characters before the pattern test runs. Both
            // failures show the same errorFormulario2 message.
            if (etUrl.getText().toString().equals("") || etUrl.getText().toString().length() < 10) {
                etUrl.requestFocus();
                Toast.makeText(this, errorFormulario2, Toast.LENGTH_SHORT).show();
            }else{
                // matches() requires the whole text to fit Patterns.WEB_URL. A link with a space
                // or extra words around it is rejected.
                if(!Patterns.WEB_URL.matcher(etUrl.getText().toString()).matches()){
                    etUrl.requestFocus();
                    Toast.makeText(this, errorFormulario2, Toast.LENGTH_SHORT).show();
                }else{
                    // Descriptions need at least 20 characters. For example, "Grupo de amigos" has
                    // 15 and fails.
                    if (etDescripcion.getText().toString().equals("") || etDescripcion.getText().toString().length() < 20) {
                        etDescripcion.requestFocus();
                        Toast.makeText(this, errorFormulario3, Toast.LENGTH_SHORT).show();
                    }else {
                        // Fails while the label still reads the Spanish default text, or while no
                        // Uri has been picked. A successful pick in onActivityResult sets filePath
                        // and changes the label at the same time, which clears both conditions.
                        if(tvCargarImagen.getText().toString().equals("SELECCIONAR IMAGEN") || filePath == null){
                            Toast.makeText(this, errorFormulario4, Toast.LENGTH_SHORT).show();
                        }else{

                            // The rules checkbox is checked last, so its toast only appears once
                            // every field is filled.
                            if(!cbNormas.isChecked()){
                                Toast.makeText(this, errorFormulario5, Toast.LENGTH_SHORT).show();
                                cbNormas.requestFocus();
                            }else{
                                almacenarDatos();
                            }

                        }
                    }

                }

            }

        }


    }


    public void cargarImagen(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, seleccionaImagen ), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a foreign request code, or a result with no data changes nothing.
        // filePath keeps any earlier pick.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null )
        {
            // filePath is stored before decoding. If getBitmap throws, filePath still holds the
            // new Uri, while the preview and label keep their old state.
            filePath = data.getData();
            try {
                // Decodes the full-size image into memory to build the preview.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                //Crop el bitmap.
                int originalWidth = bitmap.getWidth();
                // Both sides of the square end up equal to the shorter edge of the original image.
                int originalHeight = bitmap.getHeight();
                int newWidth = originalHeight;
                int newHeight = originalHeight;
                if(originalHeight > originalWidth)
                {
                    newHeight = originalWidth;
                    newWidth = originalWidth;
                }

                // Centres the square. Example: 1200x800 gives side 800 and dstX (1200-800)/2 =
                // 200, while dstY = -200 is clamped to 0. A 600x900 image gives side 600, dstX 0
                // and dstY 150.
                int dstX = (originalWidth - originalHeight) / 2;
                if(dstX < 0)
                    dstX = 0;
                int dstY = (originalHeight - originalWidth) / 2;
                if(dstY < 0)
                    dstY = 0;
                // The cropped square only feeds the preview. The upload sends the original file at
                // filePath, uncropped.
                Bitmap cropImg = Bitmap.createBitmap(bitmap, dstX, dstY, newWidth, newHeight);
                ivImagen.setImageBitmap(cropImg);

                tvCargarImagen = findViewById(R.id.tvCargarImagen);
                // Swapping the label to cambiarImagen is also what lets the image check in
                // validarFormulario pass for the Spanish label.
                tvCargarImagen.setText(cambiarImagen);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Works in two async stages. First the file at filePath is uploaded and its download URL
     * fetched; then a Firestore document is added that holds that URL and the form values. The
     * progress dialog spans both stages.
     */
    public void almacenarDatos(){

        // Does nothing without a picked image. validarFormulario already ensures one exists before
        // calling.
        if (filePath != null)
        {
            // Shown at once with no message. The first progress callback sets creandoGrupo.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.show();

            // A random UUID name gives each upload its own object under images/, so two groups
            // never share an image path.
            final StorageReference ref = storageReference.child("images/"+ UUID.randomUUID().toString());
            UploadTask uploadTask = ref.putFile(filePath);

            // These listeners only change the dialog text. What happens next is decided by the
            // continuation below.
            uploadTask
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.setMessage(creandoGrupo);
                        }

                    })
                    .addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.setMessage(pausaGrupo);
                        }

                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On an upload failure the dialog shows errorGrupo. Nothing here
                            // dismisses it.
                            progressDialog.setMessage(errorGrupo);
                        }

                    })
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.setMessage(creandoGrupo);
                        }

                    });

            // Rethrowing the upload's exception makes the chained task fail with that same
            // exception, so onComplete sees the failure. On success, the chain continues with the
            // download-URL request.
            uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                @Override
                public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                    if (!task.isSuccessful()) {
                        throw task.getException();
                    }
                    // Continue with the task to get the download URL
                    return ref.getDownloadUrl();
                }
            })
                    .addOnCompleteListener(new OnCompleteListener<Uri>() {
                        @Override
                        public void onComplete(@NonNull Task<Uri> task) {
                            // Only a successful URL fetch goes on to build and write the Firestore
                            // document.
                            if (task.isSuccessful()) {
                                Uri downloadUri = task.getResult();
                                imagen = downloadUri.toString();
                                Log.d(TAG, "URL: " + downloadUri);

                                // Views are looked up again because this callback runs later on
                                // the main thread, after the user may have changed the form.
                                etNombre = findViewById(R.id.etNombre);
                                etDescripcion = findViewById(R.id.etDescripcion);
                                etUrl = findViewById(R.id.etUrl);
                                sPaises = findViewById(R.id.sPaises);
                                sCategorias = findViewById(R.id.sCategorias);

                                // Gives a 14-digit timestamp from year down to seconds, whose text
                                // order matches time order. The fixed US locale keeps the digits
                                // the same whatever the device locale.
                                SimpleDateFormat formato = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                                String fecha = formato.format(new Date());
                                // The document fields are nombre, descripcion, imagen, fecha and
                                // link, with pais and categoria added below.
                                Map<String, Object> data = new HashMap<>();
                                data.put("nombre", etNombre.getText().toString());
                                data.put("descripcion", etDescripcion.getText().toString());
                                data.put("imagen", imagen);
                                data.put("fecha", fecha);
                                data.put("link", etUrl.getText().toString());

                                // Turns the shown country label into a fixed lowercase key.
                                // English "SPAIN" and Portuguese "ESPANHA" both become "espana".
                                // The labels are uppercase and the keys lowercase, so no later if
                                // can match again. A label that matches none is stored as it is.
                                String pais = sPaises.getSelectedItem().toString();
                                if(pais.equals(pArgentina)){
                                    pais = "argentina";
                                }
                                if(pais.equals(pBrasil)){
                                    pais = "brasil";
                                }
                                if(pais.equals(pChile)){
                                    pais = "chile";
                                }
                                if(pais.equals(pColombia)){
                                    pais = "colombia";
                                }
                                if(pais.equals(pEspana)){
                                    pais = "espana";
                                }
                                if(pais.equals(pEUA)){
                                    pais = "eua";
                                }
                                if(pais.equals(pMexico)){
                                    pais = "mexico";
                                }
                                if(pais.equals(pPortugal)){
                                    pais = "portugal";
                                }
                                if(pais.equals(pVenezuela)){
                                    pais = "venezuela";
                                }
                                data.put("pais",pais);

                                // Same mapping for categories. English "LEISURE" and Portuguese
                                // "LAZER" both become "ocio", and "ARTE Y LECTURA" becomes "arte".
                                // The order of the checks does not matter, because at most one
                                // label matches.
                                String categoria = sCategorias.getSelectedItem().toString();
                                if(categoria.equals(cAmistad)){
                                    categoria = "amistad";
                                }
                                if(categoria.equals(cAmor)){
                                    categoria = "amor";
                                }
                                if(categoria.equals(cApuestas)){
                                    categoria = "apuestas";
                                }
                                if(categoria.equals(cDeportes)){
                                    categoria = "deportes";
                                }
                                if(categoria.equals(cJuegos)){
                                    categoria = "juegos";
                                }
                                if(categoria.equals(cArte)){
                                    categoria = "arte";
                                }
                                if(categoria.equals(cMusica)){
                                    categoria = "musica";
                                }
                                if(categoria.equals(cNegocios)){
                                    categoria = "negocios";
                                }
                                if(categoria.equals(cOcio)){
                                    categoria = "ocio";
                                }
                                if(categoria.equals(cOtros)){
                                    categoria = "otros";
                                }
                                if(categoria.equals(cPeliculas)){
                                    categoria = "peliculas";
                                }
                                if(categoria.equals(cPolitica)){
                                    categoria = "politica";
                                }
                                if(categoria.equals(cReligion)){
                                    categoria = "religion";
                                }
                                if(categoria.equals(cTerror)){
                                    categoria = "terror";
                                }
                                if(categoria.equals(cTrabajo)){
                                    categoria = "trabajo";
                                }
                                data.put("categoria", categoria);


                                // add() creates a new document with a generated ID. Submitting the
                                // same group twice stores two separate documents.
                                db.collection("pendientes")
                                        .add(data)
                                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                            @Override
                                            public void onSuccess(final DocumentReference documentReference) {
                                                // The success message stays on screen for about 4000
                                                // ms before the dialog closes and the next screen
                                                // opens.
                                                progressDialog.setMessage(exitoGrupo);

                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        progressDialog.dismiss();

                                                        Log.d(TAG, "Datos almacenados correctamente. ID: " + documentReference.getId());

                                                        // This activity is not finished, so it stays under
                                                        // CorrectoActivity in the back stack.
                                                        intent = new Intent(CrearGrupoActivity.this, CorrectoActivity.class);
                                                        startActivity(intent);

                                                        // The interstitial attempt comes after the next
                                                        // screen has been started, and is subject to the
                                                        // checks in cargarIntersticial.
                                                        cargarIntersticial();
                                                    }

                                                }, 4000);

                                            }
                                        })
                                        .addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull final Exception e) {
                                                // On a write failure the dialog is dismissed at
                                                // once. ErrorActivity opens only after the same 4000
                                                // ms delay.
                                                progressDialog.dismiss();

                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        Log.w(TAG, "Error al escribir los datos", e);
                                                        intent = new Intent(CrearGrupoActivity.this, ErrorActivity.class);
                                                        startActivity(intent);
                                                    }

                                                }, 4000);

                                            }
                                        });



                            } else {
                                // A failed upload or URL fetch only logs the exception here. No
                                // screen change follows.
                                Log.d(TAG, "ERROR: " + task.getException());
                            }
                        }
                    });

        }
    }






    /**
     * Ads are skipped only when the stored "premium" value is exactly "SI". A missing key reads as
     * "" and counts as non-premium.
     */
    private void comprobarPremium() {
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        final String premium = datos.getString("premium","");

        if(!premium.equals("SI"))
        {
            // Initializes the Mobile Ads SDK with the app id taken from resources, before any ad
            // request is made.
            MobileAds.initialize(this,getString(R.string.bannerMain));
            mAdView = findViewById(R.id.adView);
            // The banner stays hidden until onAdLoaded shows it, so a failed load leaves no empty
            // ad space.
            mAdView.setVisibility(View.GONE);

            // The request is built with a registered test device id, as is the interstitial
            // request below.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });


            // Created and preloaded here so that an ad is ready by the time cargarIntersticial
            // checks isLoaded.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.Intersticial));
            requestNewInterstitial();

        }


    }




    /**
     * Loads the next interstitial. It runs once at creation and again after each shown ad is
     * closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Rereads the preferences and shows the ad only when the user is not premium, the stored
     * "clics" count is even and an ad has loaded. For example, 0 or 4 shows an ad and 3 does not.
     * This class only reads "clics".
     */
    private void cargarIntersticial() {
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String premium = datos.getString("premium","");
        int numclics = datos.getInt("clics",0);

        if(!premium.equals("SI"))
        {
            if(numclics % 2 == 0)
            {
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                    // Once the shown ad is closed, a new one is requested, so a later call can
                    // find one loaded.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                        }
                    });
                }
            }
        }

    }

    //IDIOMAS ------------------------------------------------------------------------------------------------------

    public void verificarIdioma(){
        // A missing key reads as "", which sends the user to pick a language. Only the exact codes
        // ESPANOL, INGLES and PORTUGUES select a language method.
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        idiomaG = datos.getString("idioma","");

        if(idiomaG.equals("")){
            Intent idioma = new Intent(this, IdiomaActivity.class);
            // Calling finish() first makes isFinishing() true when control returns to onCreate.
            finish();
            startActivity(idioma);
        }else{
            switch (idiomaG){

                case "ESPANOL":
                    cargarEspanol();
                    break;
                case "INGLES":
                    cargarIngles();
                    break;
                case "PORTUGUES":
                    cargarPortugues();
                    break;

            }
        }
    }

    /**
     * Looks up its own views, because it runs before onCreate's findViewById calls. It sets every
     * label, fills paises and categorias, and sets the p* and c* labels. Those labels must equal
     * the list entries exactly, or almacenarDatos stores the shown text instead of a key.
     */
    public void cargarEspanol(){
        tvTitulo = findViewById(R.id.tvTitulo);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);
        tvNuevoGrupo = findViewById(R.id.tvNuevoGrupo);
        tvReglas1 = findViewById(R.id.tvReglas1);
        tvReglas2 = findViewById(R.id.tvReglas2);
        tvNombre = findViewById(R.id.tvNombre);
        tvLink = findViewById(R.id.tvLink);
        etUrl = findViewById(R.id.etUrl);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        etDescripcion = findViewById(R.id.etDescripcion);
        tvPais = findViewById(R.id.tvPais);
        tvCategoria = findViewById(R.id.tvCategoria);
        tvImagen = findViewById(R.id.tvImagen);
        tvCargarImagen = findViewById(R.id.tvCargarImagen);
        tvVistaPrevia = findViewById(R.id.tvVistaPrevia);
        cbNormas = findViewById(R.id.cbNormas);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        tvTitulo.setText("Grupos de WhatsApp");

        msgReporte1 = "Reporte de error en la app ";
        msgReporte2 = "Selecciona tu servicio de correo...";
        msgReporte3 = "No hay clientes de correo instaladas";

        tvNuevoGrupo.setText("AGREGAR NUEVO GRUPO");
        tvReglas1.setText("REGLAS PARA AGREGAR UN GRUPO");
        tvReglas2.setText("- Nombre y descripción con relación al grupo.\n" +
                "- No se admiten grupos con temática sexual.\n" +
                "- No se admiten imagenes con violencia o contenido sexual explicito.");
        tvNombre.setText("NOMBRE DEL GRUPO");
        tvLink.setText("URL DEL GRUPO");
        // The link hint is the same in every language.
        etUrl.setHint("https://chat.whatsapp.com/xxxxx");

        infoTitulo = "CÓMO OBTENER LA URL DE UN GRUPO DE WHATSAPP";
        infoPaso1 = "PASO 1";
        infoPaso11 = "Primero entra al grupo de WhatsApp y pulsa sobre el nombre del grupo:";
        infoPaso2 = "PASO 2";
        infoPaso22 = "Después baja hasta donde veas la opción 'Invitar mediante un enlace' y pulsa sobre ella:";
        infoPaso3 = "PASO 3";
        infoPaso33 = "Pulsa sobre la opción 'Copiar enlace' y Listo:";
        infoPaso4 = "Ahora sólo coloca ese enlace en el campo donde se requiere.";

        tvDescripcion.setText("DESCRIPCIÓN");
        etDescripcion.setHint("Descripción o reglas del grupo:\n- \n- \n-");
        tvPais.setText("PAIS");

        // The Spanish list puts OTROS last, so list positions differ between languages. Only the
        // label text matters to the mapping.
        paises = new ArrayList<String>();
        paises.add("ARGENTINA");
        paises.add("BRASIL");
        paises.add("CHILE");
        paises.add("COLOMBIA");
        paises.add("ESPAÑA");
        paises.add("EUA");
        paises.add("MÉXICO");
        paises.add("PORTUGAL");
        paises.add("VENEZUELA");

        pArgentina = "ARGENTINA";
        pBrasil = "BRASIL";
        pChile = "CHILE";
        pColombia = "COLOMBIA";
        pEspana = "ESPAÑA";
        pEUA = "EUA";
        pMexico = "MÉXICO";
        pPortugal = "PORTUGAL";
        pVenezuela = "VENEZUELA";

        tvCategoria.setText("CATEGORIA");

        categorias = new ArrayList<String>();
        categorias.add("AMISTAD");
        categorias.add("AMOR");
        categorias.add("ARTE Y LECTURA");
        categorias.add("APUESTAS");
        categorias.add("DEPORTES");
        categorias.add("JUEGOS");
        categorias.add("MÚSICA");
        categorias.add("NEGOCIOS");
        categorias.add("OCIO");
        categorias.add("PELÍCULAS Y SERIES");
        categorias.add("POLÍTICA");
        categorias.add("RELIGIÓN");
        categorias.add("TERROR");
        categorias.add("TRABAJO");
        categorias.add("OTROS");

        cAmistad = "AMISTAD";
        cAmor = "AMOR";
        cArte = "ARTE Y LECTURA";
        cApuestas = "APUESTAS";
        cDeportes = "DEPORTES";
        cJuegos = "JUEGOS";
        cMusica = "MÚSICA";
        cNegocios = "NEGOCIOS";
        cOcio = "OCIO";
        cOtros = "OTROS";
        cPeliculas = "PELÍCULAS Y SERIES";
        cPolitica = "POLÍTICA";
        cReligion = "RELIGIÓN";
        cTerror = "TERROR";
        cTrabajo = "TRABAJO";

        tvImagen.setText("IMAGEN DEL GRUPO");
        // This is the literal that validarFormulario compares against in its image check.
        tvCargarImagen.setText("SELECCIONAR IMAGEN");
        tvVistaPrevia.setText("VISTA PREVIA");
        cbNormas.setText("MI GRUPO CUMPLE LAS REGLAS DE LA APLICACIÓN");
        tvCrearGrupo.setText("CREAR GRUPO");

        creandoGrupo = "Creando grupo...";
        pausaGrupo = "La carga está en pausa";
        errorGrupo = "Algo ha salido mal";
        exitoGrupo = "Grupo creado exitosamente";

        cambiarImagen = "CAMBIAR IMAGEN";
        seleccionaImagen = "Seleccionar imagen";

        errorFormulario1 = "Nombre invalido o demasiado corto";
        errorFormulario2 = "URL de grupo invalida";
        errorFormulario3 = "Descripción invalida o demasiado corta";
        errorFormulario4 = "Es necesario subir una imagen";
        errorFormulario5 = "Acepta los términos para continuar";

    }

    /**
     * Same role as cargarEspanol, with English texts. The category list places OTHERS in the
     * middle, but the stored keys stay the same.
     */
    public void cargarIngles(){
        tvTitulo = findViewById(R.id.tvTitulo);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);
        tvNuevoGrupo = findViewById(R.id.tvNuevoGrupo);
        tvReglas1 = findViewById(R.id.tvReglas1);
        tvReglas2 = findViewById(R.id.tvReglas2);
        tvNombre = findViewById(R.id.tvNombre);
        tvLink = findViewById(R.id.tvLink);
        etUrl = findViewById(R.id.etUrl);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        etDescripcion = findViewById(R.id.etDescripcion);
        tvPais = findViewById(R.id.tvPais);
        tvCategoria = findViewById(R.id.tvCategoria);
        tvImagen = findViewById(R.id.tvImagen);
        tvCargarImagen = findViewById(R.id.tvCargarImagen);
        tvVistaPrevia = findViewById(R.id.tvVistaPrevia);
        cbNormas = findViewById(R.id.cbNormas);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        tvTitulo.setText("WhatsApps Groups");

        msgReporte1 = "Report of error in the app ";
        msgReporte2 = "Select your mail service...";
        msgReporte3 = "No mail clients installed!";

        tvNuevoGrupo.setText("ADD NEW GROUP");
        tvReglas1.setText("RULES TO ADD A GROUP");
        tvReglas2.setText("- Name and description in relation to the group.\n" +
                "- Groups with sexual themes are not allowed.\n" +
                "- Images with violence or explicit sexual content are not allowed.");
        tvNombre.setText("GROUP NAME");
        tvLink.setText("GROUP URL");
        etUrl.setHint("https://chat.whatsapp.com/xxxxx");

        infoTitulo = "HOW TO GET THE URL OF A WHATSAPP GROUP";
        infoPaso1 = "STEP 1";
        infoPaso11 = "First enter the WhatsApp group and click on the group name:";
        infoPaso2 = "STEP 2";
        infoPaso22 = "Then go down to where you see the option 'Invite via a link' and click on it:";
        infoPaso3 = "STEP 3";
        infoPaso33 = "Click on the option 'Copy link' and Done:";
        infoPaso4 = "Now just place that link in the field where it's required.";

        tvDescripcion.setText("DESCRIPTION");
        etDescripcion.setHint("Description or group rules:\n- \n- \n-");
        tvPais.setText("COUNTRY");

        paises = new ArrayList<String>();
        paises.add("ARGENTINA");
        paises.add("BRAZIL");
        paises.add("CHILE");
        paises.add("COLOMBIA");
        paises.add("SPAIN");
        paises.add("USA");
        paises.add("MEXICO");
        paises.add("PORTUGAL");
        paises.add("VENEZUELA");

        pArgentina = "ARGENTINA";
        pBrasil = "BRAZIL";
        pChile = "CHILE";
        pColombia = "COLOMBIA";
        pEspana = "SPAIN";
        pEUA = "USA";
        pMexico = "MEXICO";
        pPortugal = "PORTUGAL";
        pVenezuela = "VENEZUELA";

        tvCategoria.setText("CATEGORY");

        categorias = new ArrayList<String>();
        categorias.add("FRIENDSHIP");
        categorias.add("LOVE");
        categorias.add("ART AND READING");
        categorias.add("BETS");
        categorias.add("SPORTS");
        categorias.add("GAMES");
        categorias.add("MUSIC");
        categorias.add("BUSINESS");
        categorias.add("LEISURE");
        categorias.add("OTHERS");
        categorias.add("MOVIES AND SERIES");
        categorias.add("POLITICS");
        categorias.add("RELIGION");
        categorias.add("TERROR");
        categorias.add("WORK");

        cAmistad = "FRIENDSHIP";
        cAmor = "LOVE";
        cArte = "ART AND READING";
        cApuestas = "BETS";
        cDeportes = "SPORTS";
        cJuegos = "GAMES";
        cMusica = "MUSIC";
        cNegocios = "BUSINESS";
        cOcio = "LEISURE";
        cOtros = "OTHERS";
        cPeliculas = "MOVIES AND SERIES";
        cPolitica = "POLITICS";
        cReligion = "RELIGION";
        cTerror = "TERROR";
        cTrabajo = "WORK";

        tvImagen.setText("GROUP IMAGE");
        // This label differs from the literal compared in validarFormulario, so in English the
        // image check rests on filePath alone.
        tvCargarImagen.setText("SELECT IMAGE");
        tvVistaPrevia.setText("PREVIEW");
        cbNormas.setText("MY GROUP MEETS THE RULES OF APPLICATION");
        tvCrearGrupo.setText("CREATE GROUP");

        creandoGrupo = "Creating group...";
        pausaGrupo = "The load is paused";
        errorGrupo = "Something has gone wrong";
        exitoGrupo = "Group created successfully";

        cambiarImagen = "CHANGE IMAGE";
        seleccionaImagen = "Select image";

        errorFormulario1 = "Invalid or too short name";
        errorFormulario2 = "Group URL invalid";
        errorFormulario3 = "Description invalid or too short";
        errorFormulario4 = "It is necessary to upload an image";
        errorFormulario5 = "Accept the terms to continue";

    }

    /**
     * Same role as cargarEspanol, with Portuguese texts. Here APOSTAS comes before ARTE E LEITURA
     * in the list.
     */
    public void cargarPortugues(){
        tvTitulo = findViewById(R.id.tvTitulo);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);
        tvNuevoGrupo = findViewById(R.id.tvNuevoGrupo);
        tvReglas1 = findViewById(R.id.tvReglas1);
        tvReglas2 = findViewById(R.id.tvReglas2);
        tvNombre = findViewById(R.id.tvNombre);
        tvLink = findViewById(R.id.tvLink);
        etUrl = findViewById(R.id.etUrl);
        tvDescripcion = findViewById(R.id.tvDescripcion);
        etDescripcion = findViewById(R.id.etDescripcion);
        tvPais = findViewById(R.id.tvPais);
        tvCategoria = findViewById(R.id.tvCategoria);
        tvImagen = findViewById(R.id.tvImagen);
        tvCargarImagen = findViewById(R.id.tvCargarImagen);
        tvVistaPrevia = findViewById(R.id.tvVistaPrevia);
        cbNormas = findViewById(R.id.cbNormas);
        tvCrearGrupo = findViewById(R.id.tvCrearGrupo);

        tvTitulo.setText("Grupos de WhatsApp");

        msgReporte1 = "Relatório de erro no aplicativo ";
        msgReporte2 = "Selecione seu serviço de correio...";
        msgReporte3 = "Não há clientes de e-mail instalados";

        tvNuevoGrupo.setText("ADICIONAR NOVO GRUPO");
        tvReglas1.setText("REGRAS PARA ADICIONAR UM GRUPO");
        tvReglas2.setText("- Nome e descrição em relação ao grupo.\n" +
                "- Grupos com temas sexuais não são permitidos.\n" +
                "- Imagens com violência ou conteúdo sexual explícito não são permitidas.");
        tvNombre.setText("NOME DO GRUPO");
        tvLink.setText("URL DO GRUPO");
        etUrl.setHint("https://chat.whatsapp.com/xxxxx");

        infoTitulo = "COMO OBTER O URL DE UM GRUPO WHATSAPP";
        infoPaso1 = "PASSO 1";
        infoPaso11 = "Primeiro entre no grupo WhatsApp e clique no nome do grupo:";
        infoPaso2 = "PASSO 2";
        infoPaso22 = "Então vá até onde você vê a opção 'Compartilhar através de um link' e clique nele:";
        infoPaso3 = "PASSO 3";
        infoPaso33 = "Clique na opção 'Copiar link' e pronto:";
        infoPaso4 = "Agora basta colocar esse link no campo onde é necessário.";

        tvDescripcion.setText("DESCRIÇÃO");
        etDescripcion.setHint("Regras ou descrição do grupo:\n- \n- \n-");
        tvPais.setText("PAÍS");

        paises = new ArrayList<String>();
        paises.add("ARGENTINA");
        paises.add("BRASIL");
        paises.add("CHILE");
        paises.add("COLÔMBIA");
        paises.add("ESPANHA");
        paises.add("EUA");
        paises.add("MÉXICO");
        paises.add("PORTUGAL");
        paises.add("VENEZUELA");

        pArgentina = "ARGENTINA";
        pBrasil = "BRASIL";
        pChile = "CHILE";
        pColombia = "COLÔMBIA";
        pEspana = "ESPANHA";
        pEUA = "EUA";
        pMexico = "MÉXICO";
        pPortugal = "PORTUGAL";
        pVenezuela = "VENEZUELA";

        tvCategoria.setText("CATEGORIA");

        categorias = new ArrayList<String>();
        categorias.add("AMIZADE");
        categorias.add("AMOR");
        categorias.add("APOSTAS");
        categorias.add("ARTE E LEITURA");
        categorias.add("ESPORTES");
        categorias.add("JOGOS");
        categorias.add("MÚSICA");
        categorias.add("NEGÓCIOS");
        categorias.add("LAZER");
        categorias.add("OUTROS");
        categorias.add("FILMES E SÉRIES");
        categorias.add("POLÍTICA");
        categorias.add("RELIGIÃO");
        categorias.add("TERROR");
        categorias.add("TRABALHO");

        cAmistad = "AMIZADE";
        cAmor = "AMOR";
        cArte = "ARTE E LEITURA";
        cApuestas = "APOSTAS";
        cDeportes = "ESPORTES";
        cJuegos = "JOGOS";
        cMusica = "MÚSICA";
        cNegocios = "NEGÓCIOS";
        cOcio = "LAZER";
        cOtros = "OUTROS";
        cPeliculas = "FILMES E SÉRIES";
        cPolitica = "POLÍTICA";
        cReligion = "RELIGIÃO";
        cTerror = "TERROR";
        cTrabajo = "TRABALHO";

        tvImagen.setText("IMAGEM DE GRUPO");
        // As with English, this label differs from the compared literal, so the image check relies
        // on filePath.
        tvCargarImagen.setText("SELECIONAR IMAGEM");
        tvVistaPrevia.setText("VISTA PRÉVIA");
        cbNormas.setText("MEU GRUPO ATENDE ÀS REGRAS DE APLICAÇÃO");
        tvCrearGrupo.setText("CRIAR GRUPO");

        creandoGrupo = "Criando grupo...";
        pausaGrupo = "A carga está em pausa";
        errorGrupo = "Algo deu errado";
        exitoGrupo = "Grupo criado com sucesso";

        cambiarImagen = "MUDAR IMAGEM";
        seleccionaImagen = "Selecione a imagem";

        errorFormulario1 = "Nome inválido ou muito curto";
        errorFormulario2 = "URL de grupo inválido";
        errorFormulario3 = "Descrição inválida ou muito curta";
        errorFormulario4 = "É necessário fazer o upload de uma imagem";
        errorFormulario5 = "Aceite os termos para continuar";

    }

    /**
     * Builds a popup anchored to the given view from the menu resource for idiomaG. The premium
     * entry is always hidden. Each chosen item opens an external screen or resets the language.
     */
    public void menu(View view){
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        String premium = datos.getString("premium","");

        PopupMenu popup = new PopupMenu(this, view);
        MenuInflater inflater = popup.getMenuInflater();

        if(idiomaG.equals("ESPANOL")) {
            inflater.inflate(R.menu.menu_es, popup.getMenu());
        }else if(idiomaG.equals("INGLES")) {
            inflater.inflate(R.menu.menu_en, popup.getMenu());
        }else if(idiomaG.equals("PORTUGUES")){
            inflater.inflate(R.menu.menu_pt, popup.getMenu());
        }

        opc0 = popup.getMenu().findItem(R.id.premium);
        opc0.setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Unknown item ids return false, so the click is left unhandled.
                boolean consumed = true;

                SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = datos.edit();

                switch (item.getItemId()) {
                    case R.id.gplay:
                        // Opens this app's own store page, built from the runtime package name.
                        url = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                        break;
                    case R.id.prob:
                        // message/rfc822 narrows the chooser to mail apps. If none is installed,
                        // startActivity throws ActivityNotFoundException and the localized toast
                        // is shown instead.
                        Intent mail = new Intent(Intent.ACTION_SEND);
                        mail.setType("message/rfc822");
                        mail.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.emailQuejas)});
                        mail.putExtra(Intent.EXTRA_SUBJECT, msgReporte1 + getResources().getString(R.string.app_name));
                        mail.putExtra(Intent.EXTRA_TEXT, "");
                        try {
                            startActivity(Intent.createChooser(mail, msgReporte2));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(CrearGrupoActivity.this, msgReporte3, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.masapps:
                        url = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                        intent = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(intent);
                        break;
                    case R.id.compartir:
                        Intent sendText = new Intent();
                        sendText.setAction(Intent.ACTION_SEND);
                        // The shared text is the app name plus a fixed link, sent as plain text
                        // through a chooser.
                        String texto1 = getResources().getString(R.string.app_name) + ": https://share.example/app";
                        sendText.putExtra(Intent.EXTRA_TEXT, texto1);
                        sendText.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                        sendText.setType("text/plain");
                        sendText.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(sendText, getResources().getString(R.string.app_name)));
                        break;
                    case R.id.idioma:
                        // commit() writes synchronously, so the empty language is saved before
                        // IdiomaActivity starts. Any later verificarIdioma will then route back to
                        // language selection.
                        editor.putString("idioma", "");
                        editor.commit();

                        Intent idioma = new Intent(CrearGrupoActivity.this, IdiomaActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the existing back stack, so
                        // IdiomaActivity becomes the only screen.
                        idioma.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        finish();
                        startActivity(idioma);
                        break;
                    default:
                        consumed = false;
                        break;
                }
                return consumed;
            }
        });

        popup.show();

    }

    @Override
    public void onPause() {
        // mAdView is null for premium users, which is why every ad lifecycle call is guarded.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the banner before the activity goes away. As in the other lifecycle methods, it
        // is skipped for premium users.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
