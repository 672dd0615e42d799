/*
 * Lets the user choose a language and restarts the app at MainActivity. The chosen view's tag is
 * saved under "idioma" in the "datos" preferences, the key MainActivity and CorrectoActivity read
 * to pick their texts.
 */
package ivr.gruposdewhatsapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class IdiomaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioma);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    //Cada opcion lleva en su tag el idioma que guarda: ESPANOL, INGLES o PORTUGUES
    public void elegirIdioma(View v){
        SharedPreferences datos = getSharedPreferences("datos", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = datos.edit();
        editor.putString("idioma", (String) v.getTag());
        // commit writes synchronously, so the value is stored before MainActivity reads it.
        editor.commit();

        Intent mainIntent = new Intent(IdiomaActivity.this,MainActivity.class);
        // CLEAR_TASK with NEW_TASK empties the current task, so Back cannot return to the chooser
        // or any earlier screen.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(mainIntent);
    }
}
