package body.surface.bodysurfacebsa

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import body.surface.bodysurfacebsa.databinding.ActivityMainBinding
import body.surface.bodysurfacebsa.utils.BodyApplication
import body.surface.bodysurfacebsa.utils.MensajeDialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.pow
import kotlin.math.sqrt

class MainActivity : AppCompatActivity() {

    // binding para llamar los controles del activity_main.xml
    private lateinit var binding: ActivityMainBinding

    // Contador para usar como condición para mostrar el intersticial cuando pulsa calcular
    private var contadorIntersticial = 0

    // variable para usar en el intersticial
    private var intersticial: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // --- Intersticial ---
        // Iniciar el intersticial
        initIntersticial()
        // Iniciar los listeners del intersticial
        initListenersAd()
        // Este método borra todos los campos de texto
        borrarTodo()
        // Este método verifica si calificó o no
        verificarSiYaCalifico()

        // Escuchador de clickes en el boton calcular
        binding.btnCalular.setOnClickListener{
            // Este método verifica si se muestra o no el intersticial en base al contador
            checkContador()
            // Se suma +1 al contador cada vez que presiona calcular
            contadorIntersticial++

            // Esta condición para que no permita realizar método de calculo de la superficie corporal sino hay números.
            if (binding.etAltura.text.toString().toDoubleOrNull() != null && binding.etPeso.text.toString().toDoubleOrNull() != null) {
                // Cálculo de medio Mosteller
                calculoMosteller()

                // Cálculo de medio Haycock
                calculoHaycock()

                // Cálculo de medio Gehan y George
                calculoGehanYGeorge()

                // Cálculo de medio Dubois y Dubois
                calculoDuboisDubois()

                // Vamos a ocultar el teclado cada vez que se calcula
                ocultarTeclado()
            } else {
                Toast.makeText(this, getString(R.string.debes_ingresar_valores), Toast.LENGTH_SHORT).show()
            }
        }
        // boton borrar todo
        binding.btnBorrar.setOnClickListener{
            borrarTodo()
        }
    }

    // Método para ocultar el teclado
    private fun ocultarTeclado() {
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus can be null when no view has focus, so the token passed here may be
            // null.
            inputMethodManager.hideSoftInputFromWindow(this.currentFocus?.windowToken, 0)
    }

    // Método para mostrar cuando ya califico, ofrecer la opción de calificar de nuevo
    private fun mensajeCuandoYaCalifico() {
        // constructor del diálogo de alerta
        val alertDialog = AlertDialog.Builder(this)
        // Título que va a llevar nuestro alert
        alertDialog.setTitle(getString(R.string.dialog_ya_calificaste))
        // icono que llevará nuestro alert
        alertDialog.setIcon(R.mipmap.ic_launcher)
        // Mensaje que muestra
        alertDialog.setMessage(getString(R.string.dialog_quieres_cambiar_calificacion))
        // para indicar que no le permita cerrar si tocar alguna opción
        alertDialog.setCancelable(false)
        // El botón negativo solo cierra el diálogo
        alertDialog.setNegativeButton(getString(R.string.dialog_no)){ _, _ ->
        }
        // El botón positivo abre la página de la app en el Play Store
        alertDialog.setPositiveButton(getString(R.string.dialog_si)){ _, _ ->
            val url = "https://play.google.com/store/apps/details?id=body.surface.bodysurfacebsa"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
        // se crea el alert dialog para poderlo mostrar
        val dialog = alertDialog.create()
        // se muestra el alert dialog n la pantalla
        dialog.show()
    }

    // Método que verifica si ya califico
    private fun verificarSiYaCalifico() {
        // Se suma el contador del recordatorio de calificar la app
        val contadorRate = BodyApplication.prefs.contadorRate + 1
        // Guardo en Shared Preferences el contador de recordatorio calificar la app
        BodyApplication.prefs.saveContadorRate(contadorRate)

        // Esta condición para mostrar el mensaje cada 3 ingresos a la app en el caso de responder que no
        if (BodyApplication.prefs.yaCalifico != "Si" &&
            (BodyApplication.prefs.yaCalifico == "" || BodyApplication.prefs.yaCalifico == "No") &&
            BodyApplication.prefs.contadorRate == 3) {

            // The counter goes up on every onCreate and the dialog appears only when it equals
            // exactly 3. "Recordar más tarde" resets it to 0, so the dialog comes back three
            // creations later. After "Si" the counter keeps growing past 3, so the dialog never
            // shows again. The dialog can't be cancelled, so one of the two buttons always
            // decides.
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setTitle(getString(R.string.dialog_te_gusta_la_app))
            alertDialog.setIcon(R.mipmap.ic_launcher)
            alertDialog.setMessage(getString(R.string.dialog_puedes_calificarla))
            alertDialog.setCancelable(false)
            alertDialog.setNegativeButton(getString(R.string.dialog_recordar_mas_tarde)) { _, _ ->
                BodyApplication.prefs.saveYaCalifico("No")
                // Resetting to 0 rather than 3 restarts the full three-creation wait before the
                // next reminder.
                BodyApplication.prefs.saveContadorRate(0)
            }
            alertDialog.setPositiveButton(getString(R.string.dialog_calificar)) { _, _ ->
                BodyApplication.prefs.saveYaCalifico("Si")
                val url = "https://play.google.com/store/apps/details?id=body.surface.bodysurfacebsa"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }
            val dialog = alertDialog.create()
            dialog.show()
        }
    }

    // Método para iniciar los listeners de Ad
    private fun initListenersAd() {
        // LLamada al callback para escuchar los eventos
        intersticial?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // cuando se muestre el intersticial
            override fun onAdShowedFullScreenContent() {
                // se libera la referencia al intersticial ya mostrado
                intersticial = null
            }
            // cuando se cierra el intersticial
            override fun onAdDismissedFullScreenContent() {
            }
            // cuando hay un error al mostrar el intersticial
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            }
        }
    }

    // Método de inicializar el intersticial
    private fun initIntersticial() {
        // este objeto me ayuda a realizar las solicitudes
        val adRequest = AdRequest.Builder().build()
        // Se inicia el intersticial para cargar el anuncio
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object: InterstitialAdLoadCallback() {
            // cuando se dispare el método la publicidad ha sido cargada correctamente y se crea la respectiva InterstitialAd
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                intersticial = interstitialAd
                // La carga es asíncrona: los listeners se ponen a cada anuncio cargado
                initListenersAd()
            }
            // cuando la publicidad no se cargó
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // por defecto se asigna nulo al anterior
                intersticial = null
            }
        })
    }

    // Método para mostrar el intersticial on button
    private fun showIntersticial() {
        // código para mostrar el intersticial
        intersticial?.show(this)
    }

    // método para verificar el contador cuando se pulsa el botón
    private fun checkContador() {
        // valor del contador con el que se muestra el intersticial al calcular
        if (contadorIntersticial == 3) {
            // Because the check runs before the increment, the first interstitial comes on the
            // fourth press of calcular and then on every third press after that. Presses with
            // empty fields count too. If no ad has loaded, nothing is shown, but the counter still
            // resets and a new load starts.
            showIntersticial()
            // se resetea el contador a 0, para que nuevamente la cuenta vuelva a empezar
            contadorIntersticial = 0
            // Método de inicializar el intersticial
            initIntersticial()
        }
    }

    // Método para borrar todos los datos
    private fun borrarTodo() {
        // Runs on every onCreate as well as from the borrar button, so results start as "..." each
        // time the activity is created.
        binding.etAltura.setText("")
        binding.etPeso.setText("")
        binding.tvResultadoDuboisDubois.text = "..."
        binding.tvResultadoGehanYGeorge.text = "..."
        binding.tvResultadoHaycock.text = "..."
        binding.tvResultadoMosteller.text = "..."
    }

    /*-- Fórmulas de cálculo de medio los cálculos --*/

    // método del cálculo de medio Dubois y Dubois
    private fun calculoDuboisDubois() {
        /*
        --- La Fórmula de Dubois y Dubois ---
        BSA = 0.7184 * Altura ^ 0.725 * Peso ^ 0.425 / 100
        */
        val altura = binding.etAltura.text.toString().toDouble()
        val peso = binding.etPeso.text.toString().toDouble()
        // Dividing by 100 turns 0.7184 into the 0.007184 coefficient. For example, 170 cm and 70
        // kg give 41.41 × 6.083 × 0.007184 ≈ 1.81 m².
        val formula = 0.7184 * altura.pow(0.725) * peso.pow(0.425) / 100
        // Resultado de medio Dubois y Dubois con 2 decimales
        val resultado = redondear2Decimales(formula)
        binding.tvResultadoDuboisDubois.text = resultado.toString()
    }

    // método del cálculo de medio Gehan y George
    private fun calculoGehanYGeorge() {
        /*
        ---La Fórmula de Gehan y George ---
        0.0235 Altura 0.42246 Peso 0.51456
        */
        val altura = binding.etAltura.text.toString().toDouble()
        val peso = binding.etPeso.text.toString().toDouble()
        // 2.35 / 100 gives the 0.0235 coefficient shown above.
        val formula = 2.35 * altura.pow(0.42246) * peso.pow(0.51456) / 100
        val resultado = redondear2Decimales(formula)
        binding.tvResultadoGehanYGeorge.text = resultado.toString()
    }

    // método del cálculo de medio Haycock
    private fun calculoHaycock() {
        /*
        --- La Fórmula de Haycock ---
        BSA = 0.024265 A 0.3964 W ^ 0.5378
        */
        val altura = binding.etAltura.text.toString().toDouble()
        val peso = binding.etPeso.text.toString().toDouble()

        // 2.4265 / 100 gives the 0.024265 coefficient. For example, 170 cm and 70 kg give 7.658 ×
        // 9.823 × 0.024265 ≈ 1.83 m².
        val formula = 2.42650 * altura.pow(0.3964) * peso.pow(0.53780) / 100
        val resultado = redondear2Decimales(formula)
        binding.tvResultadoHaycock.text = resultado.toString()
    }

    // método del cálculo de medio Mosteller
    private fun calculoMosteller() {
        /*
        --- La Fórmula de Mosteller ---
        - altura = cm
        - peso = kg
        - SBC en m²
        - fórmula SQRT(altura * peso/3600)
        */
        // datos variables del paciente
        val altura = binding.etAltura.text.toString().toDouble()
        // Height is in cm and weight in kg, with 3600 as the divisor. For example, 170 cm and 70
        // kg give sqrt(11900 / 3600) = sqrt(3.3056) ≈ 1.818, which rounds to 1.82 m².
        val formula = sqrt(altura * binding.etPeso.text.toString().toDouble() / 3600)
        val resultado = redondear2Decimales(formula)
        binding.tvResultadoMosteller.text = resultado.toString()
    }

    // función para redondear a 2 decimales
    private fun redondear2Decimales(parRedondear: Double): Double {
        // Going through the Double's shortest String form rounds the decimal the user sees. 1.005
        // becomes "1.005" and rounds to 1.01, while BigDecimal(1.005) holds 1.00499… and would
        // round to 1.00. A NaN or infinite result gives a String that BigDecimal cannot parse, so
        // it throws.
        return BigDecimal(parRedondear.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
    }


    /* --------------------------------------------------------------------------------------------
    MENÚ SUPERIOR DERECHO ----------------------------------------------------------------------*/
    // item menu en el superior derecho
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // infla el menú overflow_menu en la barra superior
        this.menuInflater.inflate(R.menu.overflow_menu, menu)
        // Returning true is what makes the inflated menu appear.
        return true
    }

    // Cuando el usuario seleccione alguna opción del menú
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId){
            R.id.otrasApps -> {
                // Apertura del Google Play con las otras apps del desarrollador
                val uri = Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igNGChkKEzU3MTQ1MzgzNTgyMDAyODM0ODIQCBgDEicKIWRlbnNpZGFkLm1hc2EuZGVuc2lkYWRtYXNhdm9sdW1lbhABGAMYAQ%3D%3D:S:ANO1ljJUdpw&gsr=CkmKA0YKGQoTNTcxNDUzODM1ODIwMDI4MzQ4MhAIGAMSJwohZGVuc2lkYWQubWFzYS5kZW5zaWRhZG1hc2F2b2x1bWVuEAEYAxgB:S:ANO1ljKbTNQ")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
                true
            }
            // The first tap saves "Si" and opens the store page. Later taps show the "already
            // rated" dialog instead, which can reopen the store without changing the saved value.
            R.id.calificarApp -> {
                // verificamos si ya califico algunas vez
                if (BodyApplication.prefs.yaCalifico == "Si") {
                    mensajeCuandoYaCalifico()
                } else {
                    // guardo en preferencia que ya calificó
                    BodyApplication.prefs.saveYaCalifico("Si")

                    // Calificación de la App, enviar el usuario a la página del Play Store para que califique
                    val uri = Uri.parse("https://play.google.com/store/apps/details?id=body.surface.bodysurfacebsa")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }
                true
            }
            R.id.acercaDe -> {
                // Mostrar el AlertDialog de la clase MensajeDialog
                MensajeDialog().show(supportFragmentManager, "mensaje")
                true
            }
            R.id.compartirApp -> {
                val compartir = Intent()
                compartir.type = "text/plain"
                // The strings are joined with no separator added, and the store link is wrapped in
                // literal quote characters.
                val mensaje: String = getString(R.string.descarga_la_app) + getString(R.string.app_name) +
                        "\"https://play.google.com/store/apps/details?id=body.surface.bodysurfacebsa\""
                compartir.putExtra(Intent.EXTRA_TEXT, mensaje)
                compartir.action = Intent.ACTION_SEND
                // The chooser lets the user pick which app receives the text, instead of
                // defaulting to one.
                startActivity(Intent.createChooser(compartir, getString(R.string.elija_opcion)))
                true
            } else -> {
                // Unhandled items go to the superclass, so default actions such as home/up still
                // work.
                return super.onOptionsItemSelected(item)
            }
        }
    // FIN MENÚ SUPERIOR DERECHO -----------------------------------------------------------------------
    /* --------------------------------------------------------------------------------------------*/
    }
}
