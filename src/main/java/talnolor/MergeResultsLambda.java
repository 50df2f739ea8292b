/*
 * Coroutine body that merges the per-request results of a multi-source connection repository into
 * one group state. Only results whose request id is in the repository's group configuration decide
 * the completion state, the flag and the error, while the group list is built from every source
 * that carries a connection result. The first request after sorting is copied, its variant
 * cleared, and used as the list's request. The repository's sort type is set only while it still
 * has no value. create copies the lambda for a new continuation and invoke runs that copy at once.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.livedata.Event;

import java.util.ArrayList;
import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class MergeResultsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Results of every request; invokeSuspend filters them to the group for the state but uses all
    * of them for the result map.
    */
   public final MultiSourceConnectionRepository.RequestResult[] sources;
   public final MultiSourceConnectionRepository repository;

   public MergeResultsLambda(MultiSourceConnectionRepository repository, Continuation completion, MultiSourceConnectionRepository.RequestResult[] sources) {
      super(2, completion);
      this.sources = sources;
      this.repository = repository;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      MultiSourceConnectionRepository.RequestResult[] sources = this.sources;
      return (Continuation<Unit>) (Continuation) new MergeResultsLambda(repository, completion, sources);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((MergeResultsLambda) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Starts as INCOMPLETE and also serves as the value searched for among the grouped states.
      ConnectionGroupState.GroupStateValue state = ConnectionGroupState.GroupStateValue.INCOMPLETE;
      kotlin.ResultKt.throwOnFailure(result);
      MultiSourceConnectionRepository.RequestResult[] sources = this.sources;
      MultiSourceConnectionRepository repository = this.repository;

      // results of the requests that belong to the configured group
      ArrayList<MultiSourceConnectionRepository.RequestResult> matching = new ArrayList<>();
      for (MultiSourceConnectionRepository.RequestResult source : sources) {
         // Only ids listed in the group configuration take part in the state, flag and error.
         if (repository.groupConfiguration.getRequestIds().contains(source.requestId)) {
            matching.add(source);
         }
      }

      ArrayList<ConnectionGroupState> states = new ArrayList<>(CollectionSizes.collectionSizeOrDefault(matching, 10));
      for (MultiSourceConnectionRepository.RequestResult source : matching) {
         states.add(source.result);
      }

      // True when any grouped result is flagged; a flag suppresses the error below.
      boolean flagged = false;
      for (ConnectionGroupState groupState : states) {
         if (groupState.flagged) {
            flagged = true;
            break;
         }
      }

      // No grouped results gives PASSIVE; otherwise the state becomes COMPLETE unless some result
      // is INCOMPLETE. For example [PASSIVE, COMPLETE] gives COMPLETE, while [COMPLETE,
      // INCOMPLETE] stays INCOMPLETE.
      if (states.isEmpty()) {
         state = ConnectionGroupState.GroupStateValue.PASSIVE;
      } else {
         boolean anyIncomplete = false;
         for (ConnectionGroupState groupState : states) {
            if (groupState.state == state) {
               anyIncomplete = true;
               break;
            }
         }
         if (!anyIncomplete) {
            state = ConnectionGroupState.GroupStateValue.COMPLETE;
         }
      }

      // an error is only reported when every result has one
      Event<Throwable> error = null;
      // For example errors [e1, e2] yield e1, while [e1, null] yield no error; with no grouped
      // results nothing is found and error stays null.
      if (!flagged) {
         boolean anyWithoutError = false;
         for (ConnectionGroupState groupState : states) {
            if (groupState.error == null) {
               anyWithoutError = true;
               break;
            }
         }
         if (!anyWithoutError) {
            for (ConnectionGroupState groupState : states) {
               if (groupState.error != null) {
                  error = groupState.error;
                  break;
               }
            }
         }
      }

      // Unlike the state above, the result map is built from all sources, whether grouped or not.
      MultiSourceConnectionRepository.RequestResult[] allSources = this.sources;
      ArrayList<KeyValue> pairs = new ArrayList<>(allSources.length);
      for (MultiSourceConnectionRepository.RequestResult source : allSources) {
         String requestId = source.requestId;
         ConnectionResult connectionResult = source.result.result;
         pairs.add(new KeyValue(requestId, connectionResult));
      }

      ArrayList<KeyValue> withResult = new ArrayList<>();
      for (KeyValue pair : pairs) {
         if (pair.second != null) {
            withResult.add(pair);
         }
      }
      // When no source has a result, map, request and group list all stay null.
      if (withResult.isEmpty()) {
         withResult = null;
      }

      Map map;
      if (withResult != null) {
         map = MapUtils.toMap(withResult);
      } else {
         map = null;
      }

      ConnectionRequest request;
      if (map != null) {
         ArrayList<ConnectionRequest> requests = new ArrayList<>();
         for (Object item : map.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            ConnectionResult value = (ConnectionResult) entry.getValue();
            ConnectionRequest valueRequest;
            if (value != null) {
               valueRequest = value.getRequest();
            } else {
               valueRequest = null;
            }
            if (valueRequest != null) {
               requests.add(valueRequest);
            }
         }
         this.repository.getClass();
         // Takes the first request in the requests' sorted order; an empty list yields null.
         ConnectionRequest first = (ConnectionRequest) CollectionUtils.firstOrNull(CollectionUtils.sorted(requests));
         if (first != null) {
            request = new ConnectionRequest(first);
            // The variant is cleared on the new copy only, not on the request held inside the
            // result.
            request.requestVariant = null;
         } else {
            request = null;
         }
      } else {
         request = null;
      }

      ConnectionGroupList groupList;
      if (map != null) {
         groupList = new ConnectionGroupList(request, this.repository.groupConfiguration, map);
      } else {
         groupList = null;
      }

      TalnolorDataTypes.ConnectionSortType noSortType = null;
      // A sort type already stored is kept; when none is stored this may set null if no group list
      // exists.
      if (this.repository.sortTypeState.getValue() == null) {
         this.repository.sortTypeState.setValue(groupList != null ? groupList.sortType : noSortType);
      }

      // Debug builds only: writes the group list's cache log when a list exists.
      if (AppUtils.isDebug()) {
         MultiSourceConnectionRepository debugRepository = this.repository;
         MultiSourceConnectionRepository.RequestResult[] debugSources = this.sources;
         if (groupList != null) {
            groupList.writeCacheLog();
         }
         debugRepository.getClass();
         ArrayUtils.joinToString(debugSources, " ", new RequestResultDebugFormatter(debugRepository), 30);
         debugRepository.groupConfiguration.getId();
      }

      // The flag, list, error and state together form the merged value returned to the coroutine.
      return new ConnectionGroupState(flagged, groupList, error, state);
   }
}
