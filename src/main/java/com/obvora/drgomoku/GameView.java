/*
 * An empty abstract base type that declares no members.
 */
package com.obvora.drgomoku;

public abstract class GameView {
}
