package uci.acm.challenge.Logic;

public class ConstantsInPixels
{
  /**
   * Pixeles por punto en X o Y
   */
  public static double PIXEL_PER_POINT = 15;

  /**
   * Both conversions scale by PIXEL_PER_POINT; with 15, 2 points become 30 pixels and back.
   */
  public static final double pointsToPixels(double points)
  {
    return points * PIXEL_PER_POINT;
  }

  public static final double pixelsToPoints(double pixels)
  {
    return pixels / PIXEL_PER_POINT;
  }
}
