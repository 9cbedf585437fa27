/*
 * Persistable statistics task that hands a stored AdvProblemContext to
 * ExtStatisticMethods.loggerProblemAdv. BaseStatSendAction.execute() turns any exception into its
 * result.
 */
package ru.valvonex.statistics.tasks;

import ru.valvonex.logging.L;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.processor.Value;
import ru.valvonex.statistics.ExtStatisticMethods;

public class ProblemAdvSendAction extends BaseStatSendAction {


    @Value
    public AdvProblemContext mProblemContext;

    public ProblemAdvSendAction() {
    }

    public ProblemAdvSendAction(AdvProblemContext problemContext) {
        mProblemContext = problemContext;
    }


    @Override
    public void send() throws Exception {

        // The context is passed as stored. It is null if the no-argument constructor was used and
        // the field was never set.
        ExtStatisticMethods.loggerProblemAdv(
                mProblemContext
        );

        L.dTag("<statistics>", "sending problem adv");
    }
}
