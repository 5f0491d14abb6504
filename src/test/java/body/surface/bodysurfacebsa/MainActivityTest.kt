/*
 * Robolectric tests that launch MainActivity through the manifest's launcher intent and drive it
 * through its views, menu and dialogs. Each test fills the height and weight fields, presses
 * buttons or menu items, then checks result texts, toasts, dialogs, started intents and values in
 * BodyApplication.prefs. The rating tests rely on prefs keeping their counter across several
 * launches within one test. The interstitial cadence is counted from log lines tagged "Ads", not
 * from the screen.
 */
package body.surface.bodysurfacebsa

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.DialogFragment

import body.surface.bodysurfacebsa.utils.BodyApplication
import body.surface.bodysurfacebsa.utils.MensajeDialog

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Expected store link, compared with opened intents and with the shared text.
     */
    private val tienda = "https://play.google.com/store/apps/details?id=body.surface.bodysurfacebsa"
    /**
     * The order here sets the order of every expected list of four results below.
     */
    private val resultados = intArrayOf(R.id.tvResultadoMosteller, R.id.tvResultadoHaycock,
        R.id.tvResultadoGehanYGeorge, R.id.tvResultadoDuboisDubois)

    // Abre la app como Android: la actividad del launcher que declara el manifiesto
    private fun abrir(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Taking the class from the launch intent checks that the manifest names MainActivity as
        // the launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val clase = Class.forName(intent.component!!.className) as Class<MainActivity>
        // setup() drives the activity through create, start and resume, so anything shown at
        // launch, such as the rating dialog, already exists on return.
        return Robolectric.buildActivity(clase, intent).setup().get()
    }

    private fun MainActivity.texto(id: Int) = requireViewById<TextView>(id).text.toString()
    private fun MainActivity.resultados() = resultados.map { texto(it) }

    private fun MainActivity.calcular(altura: String, peso: String) {
        requireViewById<EditText>(R.id.etAltura).setText(altura)
        requireViewById<EditText>(R.id.etPeso).setText(peso)
        // The button is read as a TextView, which Button extends, and performClick runs its
        // listener synchronously.
        requireViewById<TextView>(R.id.btnCalular).performClick()
    }

    private fun MainActivity.menu(id: Int) = shadowOf(this).clickMenuItem(id)

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only launches since the
     * last one, and null means nothing was opened.
     */
    private fun MainActivity.abierto(): String? = shadowOf(this).nextStartedActivity?.dataString

    /**
     * Returns the newest dialog created even after it is dismissed, so tests compare identities or
     * isShowing rather than only non-null.
     */
    private fun ultimoDialogo() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun pulsar(dialogo: Dialog, boton: Int) {
        (dialogo as AlertDialog).getButton(boton).performClick()
        // Idling the main looper lets work posted by the button, such as dismissal, finish before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun arrancaConCamposVaciosYMenu() {
        val activity = abrir()
        assertTrue(activity.application is BodyApplication)
        // A first launch leaves the launch counter at 1.
        assertEquals(1, BodyApplication.prefs.contadorRate)
        assertEquals("", activity.texto(R.id.etAltura))
        assertEquals("", activity.texto(R.id.etPeso))
        // Each result view starts with the "..." placeholder.
        assertEquals(List(4) { "..." }, activity.resultados())
        assertTrue(activity.supportActionBar!!.isShowing)
        val menu = MenuBuilder(activity)
        assertTrue(activity.onCreateOptionsMenu(menu))
        assertEquals(listOf(R.id.otrasApps, R.id.calificarApp, R.id.acercaDe, R.id.compartirApp),
            (0 until menu.size()).map { menu.getItem(it).itemId })
    }

    @Test
    fun calculaLasCuatroFormulasYOcultaElTeclado() {
        val activity = abrir()
        val teclado = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is shown first so the later check proves that calculating hid it.
        teclado.showSoftInput(activity.requireViewById(R.id.etAltura), 0)
        activity.calcular("170", "70")
        // Each result is shown with two decimals.
        assertEquals(listOf("1.82", "1.83", "1.83", "1.81"), activity.resultados())
        assertFalse(shadowOf(teclado).isSoftInputVisible)
        // Decimal inputs are accepted.
        activity.calcular("150.5", "48.2")
        assertEquals(listOf("1.42", "1.42", "1.44", "1.41"), activity.resultados())
    }

    @Test
    fun campoVacioAvisaSinCalcularYBorrarLimpia() {
        val activity = abrir()
        // One empty field is enough to show the warning toast instead of calculating.
        activity.calcular("170", "")
        assertEquals(activity.getString(R.string.debes_ingresar_valores), ShadowToast.getTextOfLatestToast())
        // A lone "." is also rejected, which makes the second toast, and the results stay at their
        // placeholders.
        activity.calcular(".", "70")
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(List(4) { "..." }, activity.resultados())

        activity.calcular("170", "70")
        // Clearing empties both fields and resets all four results.
        activity.requireViewById<TextView>(R.id.btnBorrar).performClick()
        assertEquals("", activity.texto(R.id.etAltura))
        assertEquals("", activity.texto(R.id.etPeso))
        assertEquals(List(4) { "..." }, activity.resultados())
    }

    @Test
    fun intersticialEnLaCuartaPulsacionYLuegoCadaTres() {
        val activity = abrir()
        val mostrados = { ShadowLog.getLogsForTag("Ads").count { it.msg.contains("shown") } }
        // Presses with empty fields still count. Ads appear on presses 4, 7 and 10, so the running
        // totals are 0,0,0,1,1,1,2,2,2,3.
        val vistos = (1..10).map { activity.calcular("", ""); mostrados() }
        assertEquals(listOf(0, 0, 0, 1, 1, 1, 2, 2, 2, 3), vistos)
    }

    @Test
    fun recordatorioDeCalificarEnLaTerceraApertura() {
        // Launches one and two show no dialog, and launch three does.
        repeat(2) { abrir() }
        assertNull(ultimoDialogo())
        var activity = abrir()
        val dialogo = ultimoDialogo()!!
        // The dialog is not cancelable, so only its buttons close it.
        assertFalse(shadowOf(dialogo).isCancelable)
        pulsar(dialogo, AlertDialog.BUTTON_NEGATIVE)
        assertEquals("No", BodyApplication.prefs.yaCalifico)
        // Answering "No" resets the counter to 0 and opens nothing.
        assertEquals(0, BodyApplication.prefs.contadorRate)
        assertNull(activity.abierto())

        // From 0, three more launches bring the counter back to 3 and show a new dialog.
        repeat(3) { activity = abrir() }
        val otro = ultimoDialogo()!!
        assertTrue(otro !== dialogo && otro.isShowing)
        pulsar(otro, AlertDialog.BUTTON_POSITIVE)
        assertEquals("Si", BodyApplication.prefs.yaCalifico)
        assertEquals(tienda, activity.abierto())
    }

    @Test
    fun menuOtrasAppsYCalificar() {
        val activity = abrir()
        activity.menu(R.id.otrasApps)
        assertTrue(activity.abierto()!!.startsWith("https://play.google.com/store/apps/collection/"))

        // The first rating from the menu opens the store directly and records "Si" without a
        // dialog.
        activity.menu(R.id.calificarApp)
        assertEquals("Si", BodyApplication.prefs.yaCalifico)
        assertEquals(tienda, activity.abierto())
        assertNull(ultimoDialogo())

        // Once "Si" is stored, the menu shows a dialog titled dialog_ya_calificaste. Its positive
        // button opens the store again, and its negative button only closes it.
        activity.menu(R.id.calificarApp)
        val yaCalifico = ultimoDialogo()!!
        assertEquals(activity.getString(R.string.dialog_ya_calificaste),
            yaCalifico.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        pulsar(yaCalifico, AlertDialog.BUTTON_POSITIVE)
        assertEquals(tienda, activity.abierto())

        activity.menu(R.id.calificarApp)
        val otraVez = ultimoDialogo()!!
        pulsar(otraVez, AlertDialog.BUTTON_NEGATIVE)
        assertFalse(otraVez.isShowing)
        assertNull(activity.abierto())
    }

    @Test
    fun menuAcercaDeYCompartir() {
        val activity = abrir()
        activity.menu(R.id.acercaDe)
        // The dialog fragment is added through a pending transaction, so it must run before the
        // lookup by tag "mensaje".
        activity.supportFragmentManager.executePendingTransactions()
        val mensaje = activity.supportFragmentManager.findFragmentByTag("mensaje") as DialogFragment
        assertTrue(mensaje is MensajeDialog && mensaje.dialog!!.isShowing)
        // The fragment builds a framework AlertDialog whose custom view is a TextView holding
        // acerca_de_texto.
        val vista = shadowOf(mensaje.dialog as android.app.AlertDialog).view as TextView
        assertEquals(activity.getString(R.string.acerca_de_texto), vista.text.toString())

        activity.menu(R.id.compartirApp)
        // Sharing starts a chooser titled elija_opcion that wraps a plain-text SEND intent.
        val selector = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        assertEquals(activity.getString(R.string.elija_opcion), selector.getStringExtra(Intent.EXTRA_TITLE))
        // The untyped getParcelableExtra is deprecated on newer APIs but still returns the wrapped
        // intent.
        @Suppress("DEPRECATION")
        val envio = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals("text/plain", envio.type)
        // The shared text is descarga_la_app, then app_name, then the store link in double quotes.
        assertEquals(activity.getString(R.string.descarga_la_app) + activity.getString(R.string.app_name) + "\"$tienda\"",
            envio.getStringExtra(Intent.EXTRA_TEXT))
    }
}
