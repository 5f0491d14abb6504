package body.surface.bodysurfacebsa.utils

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import body.surface.bodysurfacebsa.R

class MensajeDialog: DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Getting the activity
        val activity = activity ?: throw IllegalStateException("Activity cannot be null")

        // Initializing the AlertDialogBuilder whose action is to generate an Alert Dialog
        val builder = AlertDialog.Builder(activity)

        // get the layout inflater
        val inflate = requireActivity().layoutInflater
        // The parent is null because the AlertDialog provides the container, so layout attributes
        // set on the layout's root view are not applied.
        val v = inflate.inflate(R.layout.dialog_acerca_de, null)
        builder.setView(v)


        // Create the dialog and return it
        // Returning the alert dialog
        return builder.create()
    }
}
