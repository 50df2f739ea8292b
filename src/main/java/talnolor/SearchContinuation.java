/*
 * Continuation that resumes SearchRepository.searchAndUpdateRequestParams. invokeSuspend stores
 * the resumed value in result and calls that function again with this object and null arguments. A
 * COROUTINE_SUSPENDED return is passed back unchanged, and any other value is wrapped in a Result.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.data.request.connection.SingleSourceConnectionRepository", f = "SingleSourceConnectionRepository.kt", l = {67}, m = "searchAndUpdateRequestParams-0E7RQCE")
public final class SearchContinuation extends ContinuationImpl {
    public int label;
    public SearchRepository repository;
    /* synthetic */ public Object result;
    public final /* synthetic */ SearchRepository this$0;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit while keeping label's lower bits.
        this.label |= Integer.MIN_VALUE;
        obj = SearchRepository.searchAndUpdateRequestParams(this.this$0, null, null, this);
        if (obj == CoroutineState.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new Result<>(obj);
    }

    public SearchContinuation(SearchRepository searchRepository, Continuation<? super SearchContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = searchRepository;
    }
}
