/*
 * Suspend lambda that removes a ticket, found by its id, from the shared TicketStorage instance.
 * It never suspends: invokeSuspend runs straight through and returns Unit.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.web.TicketStorage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.ticketing.web.ui.TicketOverviewViewModel$removeTicket$1", f = "TicketOverviewViewModel.kt", l = {}, m = "invokeSuspend")
public final class RemoveTicketCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Ticket ticket;
    public final TicketOverviewViewModel viewModel;

    public RemoveTicketCoroutine(TicketOverviewViewModel ticketOverviewViewModel, Ticket ticket, Continuation<? super RemoveTicketCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.ticket = ticket;
        this.viewModel = ticketOverviewViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RemoveTicketCoroutine(this.viewModel, this.ticket, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the resume result is rethrown before any work, so a failed start
        // does not remove the ticket.
        kotlin.ResultKt.throwOnFailure(result);
        this.viewModel.getClass();
        TicketStorage.getInstance().removeTicketById(this.ticket.getId());
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RemoveTicketCoroutine) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
