/*
 * Each method takes the view as nullable, unwraps it with !! and calls the extension of the same
 * name on it with the remaining arguments. The object holds no state and adds no lifecycle
 * handling of its own.
 */
package de.talnolor.utils.livedata

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.Text

/**
 * The live-data bindings of BindingUtils.kt in the form the screens call them,
 * `BindingUtils.bindText(view, owner, liveData)`, from Java and Kotlin alike. The screens hand in views they
 * looked up; a missing one fails here, as it did on the extension receiver (bindVisibleOrGone alone skips it).
 */
object BindingUtils {
    /**
     * Through the bound T : Boolean? and the in projection, both overloads accept live data typed
     * Boolean or Boolean?.
     */
    @JvmStatic
    fun <T : Boolean?> bindCompoundButton(view: CompoundButton?, owner: LifecycleOwner, liveData: LiveData<in T>, onCheckChanged: (Boolean) -> Unit) =
        view!!.bindCompoundButton(owner, liveData, onCheckChanged)

    /**
     * This overload also asserts that the MutableLiveData is non-null. Unlike the LiveData
     * overload above, it passes no callback.
     */
    @JvmStatic
    fun <T : Boolean?> bindCompoundButton(view: CompoundButton?, owner: LifecycleOwner, liveData: MutableLiveData<in T>?) =
        view!!.bindCompoundButton(owner, liveData!!)

    @JvmStatic
    fun bindContentDescription(view: View?, owner: LifecycleOwner, liveData: LiveData<String>) =
        view!!.bindContentDescription(owner, liveData)

    @JvmStatic
    fun bindDrawable(view: ImageView?, owner: LifecycleOwner, liveData: LiveData<Drawable>) = view!!.bindDrawable(owner, liveData)

    /**
     * The cast only changes the type argument from out String? to String. Generics are erased, so
     * there is no runtime check, and null values still reach the extension.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun bindEditText(view: EditText?, owner: LifecycleOwner, liveData: LiveData<out String?>, onTextEdited: (String?) -> Unit) =
        view!!.bindEditText(owner, liveData as LiveData<String>, onTextEdited)

    @JvmStatic
    fun <T : Boolean> bindEnabled(view: View?, owner: LifecycleOwner, liveData: LiveData<T>) = view!!.bindEnabled(owner, liveData)

    @JvmStatic
    fun bindFocussed(view: View?, owner: LifecycleOwner, liveData: LiveData<Boolean>) = view!!.bindFocussed(owner, liveData)

    @JvmStatic
    fun <T : CharSequence?> bindText(view: TextView?, owner: LifecycleOwner, liveData: LiveData<T>) = view!!.bindText(owner, liveData)

    @JvmStatic
    fun <T : Text> bindTextResource(view: TextView?, owner: LifecycleOwner, liveData: LiveData<T>) = view!!.bindTextResource(owner, liveData)

    /**
     * The call is qualified with the package so it reaches the top-level function and not this
     * member. The view goes through without !!.
     */
    @JvmStatic
    fun <T : Boolean> bindVisibleOrGone(view: View?, owner: LifecycleOwner, liveData: LiveData<T>) =
        de.talnolor.utils.livedata.bindVisibleOrGone(view, owner, liveData)

    @JvmStatic
    fun <T : CharSequence?> bindVisibleOrGoneOnEmpty(view: View?, owner: LifecycleOwner, liveData: LiveData<T>) =
        view!!.bindVisibleOrGoneOnEmpty(owner, liveData)

    @JvmStatic
    fun <T> bindVisibleOrGoneOnNull(view: View?, owner: LifecycleOwner, liveData: LiveData<T>) = view!!.bindVisibleOrGoneOnNull(owner, liveData)
}
