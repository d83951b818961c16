/*
 * Walks an ordered array of enum steps using a cursor index and a stack of earlier indices. Going
 * back therefore retraces the path actually taken rather than stepping one index down.
 */
package com.alrevia.mk.services;

import java.util.Stack;

public class FragmentStepManagerService<T extends Enum<T>> {

    T [] steps;
    int currentStepPosition;

    Stack<Integer> pastSteps = new Stack<>();

    public FragmentStepManagerService(T... steps)
    {
        this.steps = steps;
        currentStepPosition = 0;
    }

    public T moveToNextStep()
    {
        if(hasNextStep())
        {
            addCurrentStepToStack();
            return steps[++currentStepPosition];
        }
        else
        throw new IllegalStateException("There is no next step");
    }

    private void addCurrentStepToStack()
    {
        pastSteps.push(currentStepPosition);
    }

    public T moveToPreviousStep()
    {
        if(hasPreviousStep())
        {
            currentStepPosition = pastSteps.pop();
            return steps[currentStepPosition];
        }
        throw new IllegalStateException("There is no previous step");
    }

    /**
     * Jumps to the first matching step and records the current one. Example: with steps A, B, C at
     * A, moveToStep(C) pushes 0 and sets 2, and moveToPreviousStep then returns A. A null or
     * absent state throws IllegalStateException.
     */
    public T moveToStep(T state)
    {
        for(int i=0; i<steps.length; ++i)
        {
            if(steps[i].equals(state))
            {
                addCurrentStepToStack();
                currentStepPosition = i;
                return state;
            }
        }
        throw new IllegalStateException("cannot move to non existing state");
    }

    public boolean hasNextStep()
    {
        // Depends only on position, so after a jump to the last step there is no next step even if
        // earlier steps were skipped.
        return currentStepPosition + 1 < steps.length;
    }

    public boolean hasPreviousStep()
    {
        return !pastSteps.empty();
    }

    public T getCurrentStep()
    {

        // With no steps this throws ArrayIndexOutOfBoundsException, since the position starts at
        // 0.
        return steps[currentStepPosition];
    }
}
