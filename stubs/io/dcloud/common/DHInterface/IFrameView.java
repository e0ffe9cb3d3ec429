package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's frame that holds a web page: gives the app it belongs to.
 */
public interface IFrameView {
    IApp obtainApp();
}
