package ralnovia.Engine;

/** 2D view: only the type that View_3DIF.setView and View_3DRenderer.v_2d carry (always null). */
public class View_2D {
}
