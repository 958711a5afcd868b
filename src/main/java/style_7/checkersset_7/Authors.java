package style_7.checkersset_7;

/**
 * The credits, as plain text.
 */
public class Authors extends Help
{
  public Authors()
  {
    textId = R.string.authors_text;
  }
}
