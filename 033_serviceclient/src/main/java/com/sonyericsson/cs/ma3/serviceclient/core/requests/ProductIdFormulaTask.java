/*
 * Fetches the product identification formulas from the server. createRequest builds a request with
 * no parameters, handleResponse stores the formulas from a matching response, and getFormulas then
 * hands them out.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.requests;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductIdFormulaRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductIdFormulaResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;

public class ProductIdFormulaTask
    extends ServiceCallOperation
{

    /** The formulas (after successful task) */

    private DataProdIdentificationFormula[] formulas;

    @Override
    public ClientRequest createRequest()
    {
        // The request takes no arguments, so the task needs no constructor state.
        return new GetProductIdFormulaRequest();
    }

    @Override
    public String handleResponse( final ServerResponse resp )
    {
        // Only this response type fills the field and returns null; any other type goes to the
        // inherited error handling, whose string is returned.
        if ( resp instanceof GetProductIdFormulaResponse )
        {
            formulas = ( (GetProductIdFormulaResponse)resp ).getFormulas();
            return null;
        }
        else
        {
            return handleErrorResponse( resp );
        }
    }

    /**
     * Get the formulas (valid only after a successful task).
     * 
     * @return the formulas
     */

    public DataProdIdentificationFormula[] getFormulas()
    {
        // Unlike getters that call checkSuccess first, this returns the field as is, which is null
        // until a matching response was handled.
        return formulas;
    }
}
