/*
 * Shows, in a three-column grid, the groups whose name contains the text passed in the "busqueda"
 * extra. buscarGrupos returns an empty list at once and fills it later, when the Firestore read of
 * the whole "grupos" collection completes. The completion listener then tells the adapter, which
 * holds that same list, to redraw.
 */
package ivr.gruposdewhatsapp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class BuscadorActivity extends AppCompatActivity {

    private String busqueda;
    private RecyclerView recycler;
    private FirebaseFirestore db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscador);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getExtras() is null when the intent carries no extras, so this screen must be started
        // with the "busqueda" extra.
        busqueda = getIntent().getExtras().getString("busqueda");
        TextView tvBusqueda = findViewById(R.id.tvBusqueda);
        tvBusqueda.setText(busqueda);

        db = FirebaseFirestore.getInstance();
        recycler = findViewById(R.id.rvGrupos);
        recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        // Firestore delivers completion listeners on the main thread, which is still busy in
        // onCreate here, so the adapter is set before the listener reads it back.
        recycler.setAdapter(new AdaptadorGrupos(buscarGrupos(), getApplicationContext()));
    }

    //Grupos cuyo nombre contiene el texto buscado
    public List<Grupos> buscarGrupos(){
        final List<Grupos> grupos = new ArrayList<>();
        db.collection("grupos")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {
                                String nombre = document.getString("nombre");
                                // The match is a case-sensitive contains, and documents without a
                                // nombre are skipped: "futbol" matches "futbol amigos" but not
                                // "FUTBOL AMIGOS".
                                if (nombre != null && nombre.contains(busqueda)) {
                                    grupos.add(new Grupos(nombre, document.getString("imagen"), document.getId()));
                                }
                            }
                            recycler.getAdapter().notifyDataSetChanged();
                        } else {
                            // On failure the list stays empty and the grid shows nothing; only a
                            // debug log records the exception.
                            Log.d("TAG", "Error getting documents: ", task.getException());
                        }
                    }
                });
        return grupos;
    }
}
