package talnolor;

import android.util.Log;

import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.lang.reflect.Type;

public final class ServiceResultFrameDeserializer implements ResultDeserializer<HCIServiceResultFrame> {
    @Override
    public final Object deserialize(JsonElementReader jsonReader, Type type, TreeAdapter.DeserializationContext deserializationContext) {
        HCIServiceResultFrame hCIServiceResult = new HCIServiceResultFrame();
        JsonObjectReader j = jsonReader.asObject();
        // Every field is optional; absent keys leave the frame's setter uncalled.
        JsonElementReader q = j.get("id");
        if (q != null) {
            hCIServiceResult.setId(q.asString());
        }
        q = j.get("err");
        if (q != null) {
            hCIServiceResult.setErr(HCIServiceError.fromValue(q.asString()));
        }
        q = j.get("errTxt");
        if (q != null) {
            hCIServiceResult.setErrTxt(q.asString());
        }
        q = j.get("errTxtOut");
        if (q != null) {
            hCIServiceResult.setErrTxtOut(q.asString());
        }
        q = j.get("meth");
        if (q != null) {
            hCIServiceResult.setMeth(HCIServiceMethod.fromValue(q.asString()));
            // Class names shorten "Subscription" to "Subscr", so the method name is adjusted
            // before the lookup.
            String replace = q.asString().replace("Subscription", "Subscr");
            HCIServiceResult hCIServiceResult2 = null;
            try {
                // The result class is looked up by the method name
                hCIServiceResult2 = (HCIServiceResult) deserializationContext.deserialize(j.getObject("res"), Class.forName((HCIServiceResult.class.getName() + "_") + replace));
            } catch (Exception e) {
                Log.e(ServiceResultFrameDeserializer.class.getSimpleName(), e.getClass() + " on deserializing HCIServiceResult_" + replace, e);
            }
            hCIServiceResult.setRes(hCIServiceResult2);
        }
        return hCIServiceResult;
    }
}
