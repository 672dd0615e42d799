/*
 * Walks the app's startup chain under Robolectric: each screen is built, its visible texts are
 * printed and a picture is saved, then the activity it started becomes the next screen. The walk
 * ends at the first screen that starts nothing. With no language stored, MainActivity finishes and
 * starts IdiomaActivity. IdiomaActivity starts nothing until tapped, so the walk covers those two
 * screens.
 */
package ivr.gruposdewhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android does it: launches MainActivity, then each activity that the one before
 * started; prints the texts each screen shows and saves it as target/pantallas/NAME.png.
 * Run: mvn -B test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        // The component carries the package and class name so that Class.forName can load each
        // screen from the intent alone.
        Intent siguiente = new Intent(Intent.ACTION_MAIN).setClassName("ivr.gruposdewhatsapp",
                MainActivity.class.getName());
        while (siguiente != null) {
            Activity pantalla = Robolectric.buildActivity(
                    Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente)
                    .setup().get();
            // Running work posted to the main looper lets texts set by posted callbacks appear
            // before printing.
            shadowOf(Looper.getMainLooper()).idle();
            String nombre = pantalla.getClass().getSimpleName();
            System.out.println("== " + nombre);
            View raiz = pantalla.getWindow().getDecorView();
            imprimirTextos(raiz);
            guardar(raiz, nombre);
            siguiente = shadowOf(pantalla).getNextStartedActivity();
        }
    }

    private static void imprimirTextos(View vista) {
        // A hidden view is skipped together with all its children, so only what the screen shows
        // is printed.
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println(((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }

    private static void guardar(View raiz, String nombre) throws Exception {
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        File carpeta = new File("target/pantallas");
        // mkdirs returns false when the folder already exists; the result is ignored and later
        // runs overwrite the same files.
        carpeta.mkdirs();
        try (FileOutputStream salida = new FileOutputStream(new File(carpeta, nombre + ".png"))) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("-> " + new File(carpeta, nombre + ".png"));
    }
}
