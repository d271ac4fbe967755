package com.evteno.fruitsandvegetablesforkidsfree.adapters;

import java.util.List;

/**
 * Runnable holding two adapters and a list. run() passes only the list's size, between two calls
 * to a.a().
 */
public final class PuzzleAdapter$1
  implements Runnable
{
  final PuzzleAdapter val$owner;
  final PuzzleAdapter val$adapter;
  final List val$newPieces;
  
  public PuzzleAdapter$1(PuzzleAdapter paramPuzzleAdapter1, PuzzleAdapter paramPuzzleAdapter2, List paramList)
  {
    val$owner = paramPuzzleAdapter1;
    val$adapter = paramPuzzleAdapter2;
    val$newPieces = paramList;
  }
  
  @Override
  public final void run()
  {
    val$adapter.a.a();
    val$adapter.c(val$newPieces.size());
    val$adapter.a.a();
  }
}
