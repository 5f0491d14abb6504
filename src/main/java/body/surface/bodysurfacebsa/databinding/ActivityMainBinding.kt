/*
 * Inflates the activity_main layout without a parent and looks up its two input fields, two
 * buttons and four result views once, at construction. Each lookup ends in !!, so a missing id
 * throws when the binding is built. Instances come only from inflate, because the constructor is
 * private.
 */
package body.surface.bodysurfacebsa.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import body.surface.bodysurfacebsa.R

// View binding del layout activity_main.xml
class ActivityMainBinding private constructor(val root: View) {
    val etAltura = root.findViewById<EditText>(R.id.etAltura)!!
    val etPeso = root.findViewById<EditText>(R.id.etPeso)!!
    val btnCalular = root.findViewById<Button>(R.id.btnCalular)!!
    val btnBorrar = root.findViewById<Button>(R.id.btnBorrar)!!
    val tvResultadoMosteller = root.findViewById<TextView>(R.id.tvResultadoMosteller)!!
    val tvResultadoHaycock = root.findViewById<TextView>(R.id.tvResultadoHaycock)!!
    val tvResultadoGehanYGeorge = root.findViewById<TextView>(R.id.tvResultadoGehanYGeorge)!!
    val tvResultadoDuboisDubois = root.findViewById<TextView>(R.id.tvResultadoDuboisDubois)!!

    companion object {
        /**
         * Passing a null parent with attachToRoot false returns the layout's own root view, which
         * the caller must then set as content.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
