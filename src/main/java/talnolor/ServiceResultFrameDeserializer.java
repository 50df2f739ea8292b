/*
 * A Gson deserializer that builds a service result frame from a JSON object. It copies id, err,
 * errTxt, errTxtOut and meth when they are present, turning the error and method strings into
 * their enum types with fromValue. It then deserializes the res object into a class chosen at
 * runtime from the meth string. If that lookup or parse fails, the error is logged and res stays
 * null, so the rest of the frame is still returned.
 */
package talnolor;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.lang.reflect.Type;

public final class ServiceResultFrameDeserializer implements JsonDeserializer<HCIServiceResultFrame> {
    @Override
    public final HCIServiceResultFrame deserialize(JsonElement jsonReader, Type type, JsonDeserializationContext deserializationContext) {
        HCIServiceResultFrame hCIServiceResult = new HCIServiceResultFrame();
        // Throws IllegalStateException if the root element is not a JSON object.
        JsonObject j = jsonReader.getAsJsonObject();
        JsonElement q = j.get("id");
        // Each key is optional. When a key is missing, its setter is not called and the frame
        // keeps its default.
        if (q != null) {
            hCIServiceResult.setId(q.getAsString());
        }
        q = j.get("err");
        if (q != null) {
            hCIServiceResult.setErr(HCIServiceError.fromValue(q.getAsString()));
        }
        q = j.get("errTxt");
        if (q != null) {
            hCIServiceResult.setErrTxt(q.getAsString());
        }
        q = j.get("errTxtOut");
        if (q != null) {
            hCIServiceResult.setErrTxtOut(q.getAsString());
        }
        q = j.get("meth");
        if (q != null) {
            hCIServiceResult.setMeth(HCIServiceMethod.fromValue(q.getAsString()));
            // Subscription is shortened to Subscr to form the class name. For example, a meth of
            // FooSubscriptionCreate looks up HCIServiceResult_FooSubscrCreate in the same package
            // as HCIServiceResult.
            String replace = q.getAsString().replace("Subscription", "Subscr");
            HCIServiceResult hCIServiceResult2 = null;
            // Any exception is caught, such as ClassNotFoundException for a method with no
            // matching class or ClassCastException for a class of the wrong type.
            try {
                // The result class is looked up by the method name
                hCIServiceResult2 = (HCIServiceResult) deserializationContext.deserialize(j.getAsJsonObject("res"), Class.forName((HCIServiceResult.class.getName() + "_") + replace));
            } catch (Exception e) {
                Log.e(ServiceResultFrameDeserializer.class.getSimpleName(), e.getClass() + " on deserializing HCIServiceResult_" + replace, e);
            }
            // Runs even after a failure, so res is set to null in that case. Without a meth key,
            // setRes is never called.
            hCIServiceResult.setRes(hCIServiceResult2);
        }
        return hCIServiceResult;
    }
}
