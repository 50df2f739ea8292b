/*
 * Replays a stored response for a request as the body of a Kotlin coroutine lambda. create copies
 * the captured context, converter, request and file name generator into a fresh instance for each
 * run. invoke builds that instance and calls invokeSuspend at once; invokeSuspend has no
 * suspension point. invokeSuspend derives a file name from the request and logs the request. It
 * then looks for the file as a class loader resource under "assets/", then in the app's private
 * file storage, and returns the result parsed from it.
 */
package de.talnolor.net.hci;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import android.content.Context;
import android.util.Log;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.utils.StreamUtils;

import talnolor.AppException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import talnolor.JsonConverter;
import talnolor.ResultKt;
import kotlin.Unit;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Stack;

@DebugMetadata(c = "de.talnolor.net.hci.HciRecorder$playback$2", f = "HciRecorder.kt", l = {}, m = "invokeSuspend")
public final class HciRecorderPlayback extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final HciRecorder.FileNameGenerator $key;
    public final HCIRequest $request;
    public final JsonConverter $converter;

    public HciRecorderPlayback(Context context, JsonConverter jsonConverter, HCIRequest hCIRequest, HciRecorder.FileNameGenerator fileNameGenerator, Continuation continuation) {
        super(2, continuation);
        this.$key = fileNameGenerator;
        this.$request = hCIRequest;
        this.$converter = jsonConverter;
        this.$context = context;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        HciRecorderPlayback hciRecorderPlayback = new HciRecorderPlayback(this.$context, this.$converter, this.$request, this.$key, continuation);
        return (Continuation<Unit>) (Continuation) hciRecorderPlayback;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((HciRecorderPlayback) (Object) create(obj, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String fileName = this.$key.fileName(this.$request, this.$converter);
        this.$converter.logRequest(this.$request);
        Stack<HciRecorder.FileNameGenerator> recorderStack = HciRecorder.recorderStack;
        Context context = this.$context;
        InputStream input = null;
        ClassLoader classLoader = HciRecorder.class.getClassLoader();
        // A null class loader and a missing resource both leave input null, so the lookup falls
        // through to private storage.
        InputStream resourceAsStream = classLoader != null ? classLoader.getResourceAsStream("assets/" + fileName) : null;
        if (resourceAsStream != null) {
            input = resourceAsStream;
        }
        if (input == null) {
            try {
                // openFileInput reads from the app's private files directory; a missing file
                // becomes null instead of an exception, so it is logged below.
                input = context.openFileInput(fileName);
            } catch (FileNotFoundException unused) {
                input = null;
            }
            if (input == null) {
                Log.e("HciRecorder", "result file not found: " + fileName);
            }
        }
        if (input != null) {
            InputStreamReader inputStreamReader = new InputStreamReader(input);
            try {
                // Only the result part of the parsed file content is returned; a parse failure
                // lands in the catch below.
                return this.$converter.fromJson(inputStreamReader, HciRecorder.FileContent.class).getResult();
            } catch (Exception e) {
                // Any failure is rethrown as AppException carrying only the original message.
                throw new AppException("HciRecorder: Error reading result: " + e.getMessage());
            } finally {
                // Both streams are closed whatever the outcome, including after a successful
                // return.
                StreamUtils.closeStream(input);
                StreamUtils.closeStream(inputStreamReader);
            }
        } else {
            // Reached when neither the resource nor the private file exists.
            throw new AppException("HciRecorder: no result stored for this request");
        }
    }
}
