/*
 * A read-only getSlider answer: a Result status and the slides, which stay null if absent.
 */
package ir.dranovia.dranovia.network.model;

import ir.dranovia.dranovia.entity.Slider;

import java.util.List;

/**
 * The answer to getSlider.
 */
public class GetSliderResponseModel {

    private Result result;
    private List<Slider> slider;

    public Result getResult() { return result; }
    public List<Slider> getSlider() { return slider; }
}
